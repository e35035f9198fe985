/*
 * Holds three String fields, oriPswd, newPswd and code, each read and assigned directly through
 * its getter and setter with no checks; any value not set stays null.
 */
package mp.sinotrans.application.model;

public class PasswordReset {
    private String oriPswd;
    private String newPswd;
    private String code;

    public String getOriPswd() {
        return oriPswd;
    }

    public void setOriPswd(String oriPswd) {
        this.oriPswd = oriPswd;
    }

    public String getNewPswd() {
        return newPswd;
    }

    public void setNewPswd(String newPswd) {
        this.newPswd = newPswd;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
