/*
 * Holds a driver verification record as plain private fields, each read and written only through
 * its own getter and setter, with no checks or conversion.
 */
package mp.sinotrans.application.model;

import java.io.Serializable;

/**
 * Implements Serializable with no serialVersionUID declared, so Java serialization derives one
 * from the class shape, and adding or removing a field changes it.
 */
public class DriverVerify implements Serializable {

    /**
     * bizId : 0
     * name : string
     * gender : 0
     * phone : string
     * truckId : 0
     * resZipcode : 0
     * resAddress : string
     * licZipcode : 0
     * licType : string
     * licDate : string
     * licImgUrl : string
     * licNum : string
     * idImgUrl1 : string
     * idImgUrl2 : string
     * idNum : string
     * type : 0
     * userNo : 0
     */

    private int bizId;
    /**
     * Unset String fields stay null and unset int fields read back as 0, so a stored zero cannot
     * be told apart from a value never set.
     */
    private String name;
    private int gender;
    private String phone;
    private int truckId;
    /**
     * Zip codes are int values, so any leading zeros in a code are not kept.
     */
    private int resZipcode;
    private String resAddress;
    private int licZipcode;
    private String licType;
    /**
     * The license date is kept as a String exactly as given; nothing here parses it or checks its
     * format.
     */
    private String licDate;
    private String licImgUrl;
    private String licNum;
    /**
     * The two ID image URLs are independent fields, so setting one leaves the other unchanged.
     */
    private String idImgUrl1;
    private String idImgUrl2;
    private String idNum;
    private int type;
    private int userNo;

    /**
     * Every accessor below returns or assigns its field directly, so each setter call replaces any
     * earlier value without validation.
     */
    public int getBizId() {
        return bizId;
    }

    public void setBizId(int bizId) {
        this.bizId = bizId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public int getTruckId() {
        return truckId;
    }

    public void setTruckId(int truckId) {
        this.truckId = truckId;
    }

    public int getResZipcode() {
        return resZipcode;
    }

    public void setResZipcode(int resZipcode) {
        this.resZipcode = resZipcode;
    }

    public String getResAddress() {
        return resAddress;
    }

    public void setResAddress(String resAddress) {
        this.resAddress = resAddress;
    }

    public int getLicZipcode() {
        return licZipcode;
    }

    public void setLicZipcode(int licZipcode) {
        this.licZipcode = licZipcode;
    }

    public String getLicType() {
        return licType;
    }

    public void setLicType(String licType) {
        this.licType = licType;
    }

    public String getLicDate() {
        return licDate;
    }

    public void setLicDate(String licDate) {
        this.licDate = licDate;
    }

    public String getLicImgUrl() {
        return licImgUrl;
    }

    public void setLicImgUrl(String licImgUrl) {
        this.licImgUrl = licImgUrl;
    }

    public String getLicNum() {
        return licNum;
    }

    public void setLicNum(String licNum) {
        this.licNum = licNum;
    }

    public String getIdImgUrl1() {
        return idImgUrl1;
    }

    public void setIdImgUrl1(String idImgUrl1) {
        this.idImgUrl1 = idImgUrl1;
    }

    public String getIdImgUrl2() {
        return idImgUrl2;
    }

    public void setIdImgUrl2(String idImgUrl2) {
        this.idImgUrl2 = idImgUrl2;
    }

    public String getIdNum() {
        return idNum;
    }

    public void setIdNum(String idNum) {
        this.idNum = idNum;
    }

    public int getType() {
        return type;
    }

    /**
     * type holds whatever int the caller sets; this class enforces no allowed range.
     */
    public void setType(int type) {
        this.type = type;
    }

    public int getUserNo() {
        return userNo;
    }

    public void setUserNo(int userNo) {
        this.userNo = userNo;
    }
}
