package org.valnonor.sfhwle.ewieroi.model;

/**
 * An app offered by a card: where its package file is, the addresses that track the offer, and
 * how the card shows and records it.
 */
public class DownloadTask {
    public String packageName;
    public String downloadUrl;
    public String[] trackingInfo;
    public int actionType;
    public int status;
    /**
     * Seconds the close button stays hidden after startCountdown; the tests use 3.
     */
    public int closeDelaySeconds;
}
