package cc.lorderio.lib.words.questionnaire;

/**
 * Controller that can be started and stopped.
 */
public interface WrdsController {
    /**
     * Stops the Controller.
     */
    public void stop();

    /**
     * Starts the Controller.
     */
    public void start();


}
