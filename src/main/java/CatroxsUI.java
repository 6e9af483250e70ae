/**
 * Runs a CatroxsUIIFace's startPoint on a thread of its own, so that startApp returns at once.
 */
public class CatroxsUI implements Runnable {

    //! The object whose startPoint runs.
    private CatroxsUIIFace target;

    /**
     * Starts the thread that runs target's startPoint.
     * 
     * @param target
     *            the object to start.
     */
    public CatroxsUI(CatroxsUIIFace target) {
        // The target is set before the thread starts, so run always sees it. The constructor
        // returns without waiting for startPoint to finish.
        this.target = target;
        new Thread(this).start();
    }

    /**
     * Runs the target's startPoint.
     */
    public void run() {
        target.startPoint();
    }
}
