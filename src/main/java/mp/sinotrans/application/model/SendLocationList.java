/*
 * Collects SendLocation items into a list that starts empty.
 */
package mp.sinotrans.application.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 汇报位置信息至服务器
 */
public class SendLocationList {


    private List<SendLocation> locArr;

    public SendLocationList(){
        locArr = new ArrayList<>();
    }

    public List<SendLocation> getLocArr() {
        return locArr;
    }

    /**
     * Appends rather than replaces, so repeated calls grow the list until clearLocArr empties it.
     */
    public void setLocArr(SendLocation item) {
        this.locArr.add(item);
    }

    public void clearLocArr() {
        this.locArr.clear();
    }

}
