/**
 * A MIDlet whose setup and screen restore run through startPoint.
 */
public interface CatroxsUIIFace {

    /**
     * Runs the setup on the first start and restores the screen after a pause.
     */
    void startPoint();
}
