/*
 * Holds one school's quantity figures as strings, keyed by school id: received, raised, balance
 * and a received-for-service value. It stores what it is given; balance is not worked out from the
 * others, and nothing is parsed or checked.
 */
package com.ap.mycollege.helper;

public class ReceivedSchoolBean {

    private String schoolid;
    /**
     * Quantities are kept as text, so callers must parse them before doing sums.
     */
    private String receivedQuan;
    private String raisedQuan;
    private String balanceQuan;
    private String receivedQuanService;

    public String getBalanceQuan() {
        return balanceQuan;
    }


    public String getRaisedQuan() {
        return raisedQuan;
    }

    public String getReceivedQuan() {
        return receivedQuan;
    }

    public String getReceivedQuanService() {
        return receivedQuanService;
    }

    public String getSchoolid() {
        return schoolid;
    }


    public void setBalanceQuan(String balanceQuan) {
        this.balanceQuan = balanceQuan;
    }

    public void setRaisedQuan(String raisedQuan) {
        this.raisedQuan = raisedQuan;
    }

    public void setReceivedQuan(String receivedQuan) {
        this.receivedQuan = receivedQuan;
    }

    public void setReceivedQuanService(String receivedQuanService) {
        this.receivedQuanService = receivedQuanService;
    }

    public void setSchoolid(String schoolid) {
        this.schoolid = schoolid;
    }

}
