/*
 * Holds the user's notification, chat and privacy switches as ints. Each getter turns its switch
 * into a boolean with a == 0 test.
 */
package com.prirolix.api.me;

/**
 * The user's settings as the server keeps them. A status of 0 is on, 1 is off.
 */
public class UserConfig {
    /**
     * Only 0 reads as on. A 1, or any other number such as 2, makes the getter return false.
     */
    private int receiveStatus;
    private int shcokStatus;
    private int imSoundStatus;
    private int imRingStatus;
    /**
     * Starts at 1, so auto-reply reads as off until the field changes. The other switches start at
     * 0 and read as on.
     */
    private int autoReplyStatus = 1;
    /**
     * Null until setAutoReplyMsg is called.
     */
    private String autoReplyMsg;
    private int inputStatus;
    /**
     * Also starts at 1, so the phrase switch reads as off.
     */
    private int phraseSwitch = 1;
    /** Privacy: strangers' messages and calls, verification to add me or join my groups, and the ways to find or add me. */
    private int messStatus;
    private int audioStatus;
    private int validStatus;
    private int joinGroupStatus;
    private int phoneSearchStatus;
    private int cornetSearchStatus;
    private int searchAddStatus;
    private int qrcodeAddStatus;
    private int cardAddStatus;
    private int groupAddStatus;

    public boolean isOpenReceiveStatus() { return receiveStatus == 0; }
    public void setReceiveStatus(int receiveStatus) { this.receiveStatus = receiveStatus; }
    public boolean isOpenShcokStatus() { return shcokStatus == 0; }
    public void setShcokStatus(int shcokStatus) { this.shcokStatus = shcokStatus; }
    public boolean isOpenImSoundStatus() { return imSoundStatus == 0; }
    public void setImSoundStatus(int imSoundStatus) { this.imSoundStatus = imSoundStatus; }
    /**
     * Uses the same 0-is-on test as the other getters, though its name lacks Open.
     */
    public boolean isImRingStatus() { return imRingStatus == 0; }
    public void setImRingStatus(int imRingStatus) { this.imRingStatus = imRingStatus; }
    public boolean isAutoReplyStatus() { return autoReplyStatus == 0; }
    public String getAutoReplyMsg() { return autoReplyMsg; }
    public void setAutoReplyMsg(String autoReplyMsg) { this.autoReplyMsg = autoReplyMsg; }
    /**
     * inputStatus, phraseSwitch and every privacy switch have no setter; these getters only read
     * them.
     */
    public boolean isOpenInputStatus() { return inputStatus == 0; }
    public boolean isPhraseSwitch() { return phraseSwitch == 0; }
    public boolean isOpenMessStatus() { return messStatus == 0; }
    public boolean isOpenAudioStatus() { return audioStatus == 0; }
    public boolean isOpenValidStatus() { return validStatus == 0; }
    public boolean isOpenJoinGroupStatus() { return joinGroupStatus == 0; }
    public boolean isOpenPhoneSearchStatus() { return phoneSearchStatus == 0; }
    public boolean isOpenCornetSearchStatus() { return cornetSearchStatus == 0; }
    public boolean isOpenSearchAddStatus() { return searchAddStatus == 0; }
    public boolean isOpenQrcodeAddStatus() { return qrcodeAddStatus == 0; }
    public boolean isOpenCardAddStatus() { return cardAddStatus == 0; }
    public boolean isOpenGroupAddStatus() { return groupAddStatus == 0; }
}
