/*
 * Pairs a String itemId with an int userId; userId reads 0 and itemId reads null until their
 * setters are called.
 */
package mp.sinotrans.application.model;

public class Redispatch {
    private String itemId;
    private int userId;

    public String getItemId() {
        return itemId;
    }

    public int getUserId() {
        return userId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }
}
