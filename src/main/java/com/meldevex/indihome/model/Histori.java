/*
 * A Realm record of one bill check, which the main screen writes after a successful lookup and
 * lists as a row in its history. Every field except the numeric hid is stored as text, including
 * the total and the month and year.
 */
package com.meldevex.indihome.model;

import io.realm.RealmObject;

/**
 * One checked bill: customer id, name, month and year, total, meter stand and rate.
 */
public class Histori extends RealmObject {

    /**
     * hid has a setter but no getter, so nothing in this class reads it back, and callers pick its
     * value.
     */
    private long hid;
    private String idpela;
    private String namapel;
    private String bultah;
    private String jumtag;
    private String standmeterr;
    private String tarifdayaa;

    public void setHid(long hid) {
        this.hid = hid;
    }

    public String getIdpela() {
        return idpela;
    }

    public void setIdpela(String idpela) {
        this.idpela = idpela;
    }

    public String getNamapel() {
        return namapel;
    }

    public void setNamapel(String namapel) {
        this.namapel = namapel;
    }

    public String getBultah() {
        return bultah;
    }

    public void setBultah(String bultah) {
        this.bultah = bultah;
    }

    public String getJumtag() {
        return jumtag;
    }

    public void setJumtag(String jumtag) {
        this.jumtag = jumtag;
    }

    public String getStandmeterr() {
        return standmeterr;
    }

    public void setStandmeterr(String standmeterr) {
        this.standmeterr = standmeterr;
    }

    public String getTarifdayaa() {
        return tarifdayaa;
    }

    public void setTarifdayaa(String tarifdayaa) {
        this.tarifdayaa = tarifdayaa;
    }
}
