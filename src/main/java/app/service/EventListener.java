package app.service;

/** Told the result of launching another app or a mini program. */
public interface EventListener {
    void onEvent(String retCode, int agentType, String errMsg, String extMsg);

    void onError(int retCode, String errMsg, String extMsg);
}
