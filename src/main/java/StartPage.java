/*
 * Draws a white screen with the name line on top. Below it goes a text chosen by the start-up step
 * and the networkReady flag, wrapped to the screen width. showStep sets the step and the active
 * flag and asks for a repaint. paint reads those fields later, when it runs.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * The start page: shows the start-up step and the network test's answer.
 */
public class StartPage extends Canvas {

    //! The network test's answer, which the page shows.
    public boolean networkReady;

    //! Set while the start page is the screen to come back to.
    public boolean active;

    //! The start-up step shown; 1 once the network test is done.
    private int step;

    /**
     * Makes the start page of a MIDlet.
     * 
     * @param client
     *            the MIDlet whose start page this is.
     */
    public StartPage(WebClient client) {
    }

    /**
     * Shows the start-up at a step and makes this the screen to come back to.
     * 
     * @param step
     *            the step; 1 is "network test done".
     */
    public void showStep(int step) {
        this.step = step;
        // repaint only asks for a paint, so paint sees this step and whatever value networkReady
        // holds by the time it runs.
        active = true;
        repaint();
    }

    /**
     * Draws the name line, then the step's texts.
     * 
     * @param g
     *            the graphics to draw with.
     */
    protected void paint(Graphics g) {
        g.setColor(0xFFFFFF);
        g.fillRect(0, 0, getWidth(), getHeight());
        g.setColor(0x000000);
        int y = drawText(g, WebClient.startupStrings[1], 0);
        // step starts at 0, so the first start-up text shows until showStep(1) is called. After
        // that call, one text shows when the network is ready, or two stacked texts when it is
        // not.
        if (step < 1) {
            drawText(g, WebClient.startupStrings[0], y);
        } else if (networkReady) {
            drawText(g, WebClient.startupStrings[11], y);
        } else {
            drawText(g, WebClient.startupStrings[17], drawText(g, WebClient.startupStrings[16], y));
        }
    }

    /**
     * Draws a text from y down, broken at spaces into lines that fit the width.
     * 
     * @param g
     *            the graphics to draw with.
     * @param text
     *            the text.
     * @param y
     *            the top of its first line.
     * @return the top of the line below the text.
     */
    private int drawText(Graphics g, String text, int y) {
        Font font = g.getFont();
        int start = 0;
        while (start < text.length()) {
            int end = text.length();
            int space;
            // The line is shortened to the last space after start until it fits. A word wider than
            // the screen has no such space, so it is drawn whole. Example: if Some page text is
            // too wide but Some page fits, end moves to 9 and the next line starts at 10.
            while (font.substringWidth(text, start, end - start) > getWidth()
                    && (space = text.lastIndexOf(' ', end - 1)) > start) {
                end = space;
            }
            g.drawString(text.substring(start, end), 0, y, Graphics.TOP | Graphics.LEFT);
            y += font.getHeight();
            start = end + 1;
        }
        return y;
    }
}
