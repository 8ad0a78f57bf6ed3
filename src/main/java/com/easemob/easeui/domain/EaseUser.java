/*
 * Holds one chat contact: the username fixed at construction plus six optional profile fields,
 * each null until its setter runs. EaseCommonUtils.setUserInitialLetter derives initialLetter from
 * these fields, and EaseUserUtils hands these objects out through an app-supplied provider.
 */
package com.easemob.easeui.domain;

/**
 * A chat contact: the IM username with the profile fields the app shows.
 */
public class EaseUser {

    /**
     * Set only by the constructor and has no setter, so it is the one field that stays fixed.
     */
    private String username;
    private String nick;
    private String avatar;
    /**
     * Filled by EaseCommonUtils.setUserInitialLetter. A nick of "amy" gives "A", and a nick of
     * "3d" gives "#".
     */
    private String initialLetter;
    private String company;
    private String job;
    private String markname;

    public EaseUser(String username) {
        this.username = username;
    }

    public String getUsername() {
        return username;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getInitialLetter() {
        return initialLetter;
    }

    public void setInitialLetter(String initialLetter) {
        this.initialLetter = initialLetter;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getJob() {
        return job;
    }

    public void setJob(String job) {
        this.job = job;
    }

    public String getMarkname() {
        return markname;
    }

    public void setMarkname(String markname) {
        this.markname = markname;
    }

    @Override
    public String toString() {
        // Unset fields print as the word null, for example nick=null.
        return "EaseUser{username=" + username + ", nick=" + nick + ", avatar=" + avatar
                + ", initialLetter=" + initialLetter + ", company=" + company + ", job=" + job
                + ", markname=" + markname + "}";
    }
}
