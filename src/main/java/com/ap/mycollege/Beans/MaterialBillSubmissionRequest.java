/*
 * Builds the JSON body for a material bill: header fields such as bill number, date, amount, GST
 * number, shop and village, payment and cheque details, location readings and an image, plus two
 * nested lists of MaterialBill and MaterialBillsWork entries. Gson serializes the top-level fields
 * and walks each list, writing every element with its own annotated keys. Amounts, dates,
 * coordinates and quantities are all strings, so any formatting or arithmetic happens before the
 * values are set. The fields are public, so assigning one directly or through its setter gives the
 * same JSON.
 */
package com.ap.mycollege.Beans;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public class MaterialBillSubmissionRequest
{
    /**
     * Location values are text, so a string set here, for example "16.5062", is written to the
     * JSON as a string, not a number.
     */
    @SerializedName("Accuracy")
    public String accuracy;
    @SerializedName("BillAmount")
    public String billAmount;
    @SerializedName("BillDate")
    public String billDate;
    @SerializedName("BillNo")
    public String billNo;
    @SerializedName("CategoryID")
    public String categoryID;
    /**
     * Nothing here ties the cheque fields to Payment_Mode; the caller decides when they are
     * filled, and unset ones stay null.
     */
    @SerializedName("Cheque_Date")
    public String chequeDate;
    @SerializedName("Cheque_No")
    public String chequeNo;
    @SerializedName("Designation")
    public String designation;
    @SerializedName("GST_NO")
    public String gstNo;
    @SerializedName("Latitude")
    public String latitude;
    @SerializedName("Longitude")
    public String longitude;
    /**
     * Each element is written with the keys declared in MaterialBill; under Gson's default
     * settings a null list is omitted, while an empty list is written as [].
     */
    @SerializedName("Material_Bills")
    public List<MaterialBill> materialBills;
    /**
     * Each element carries a category, sub-category and sub-work ID; this list is serialized
     * separately from materialBills, and the class does not check that the two agree.
     */
    @SerializedName("Material_Bills_Works")
    public List<MaterialBillsWork> materialBillsWorks;
    @SerializedName("Module")
    public String module;
    @SerializedName("Online_Date")
    public String onlineDate;
    /**
     * User_Name, Password, Module and Version travel in the same JSON object as the bill data.
     */
    @SerializedName("Password")
    public String password;
    @SerializedName("Payment_Mode")
    public String paymentMode;
    @SerializedName("ShopName")
    public String shopName;
    @SerializedName("User_Name")
    public String userName;
    @SerializedName("Version")
    public String version;
    @SerializedName("VillageName")
    public String villageName;
    /**
     * These Java names begin with a lower-case letter, which is why their accessors read
     * getsCHPhase, getuDISECode and getuRNNo; the JSON keys come only from the annotations.
     */
    @SerializedName("SCH_Phase")
    public String sCHPhase;
    @SerializedName("UDISE_Code")
    public String uDISECode;
    /**
     * Whatever encoded text the caller stores in image is written to the JSON unchanged.
     */
    @SerializedName("Image")
    public String image;
    @SerializedName("URN_No")
    public String uRNNo;

    public String getAccuracy() {
        return accuracy;
    }

    public String getBillAmount() {
        return billAmount;
    }

    public String getBillDate() {
        return billDate;
    }

    public String getBillNo() {
        return billNo;
    }

    public String getCategoryID() {
        return categoryID;
    }

    public String getChequeDate() {
        return chequeDate;
    }

    public String getChequeNo() {
        return chequeNo;
    }

    public String getDesignation() {
        return designation;
    }

    public String getGstNo() {
        return gstNo;
    }

    public String getImage() {
        return image;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public List<MaterialBill> getMaterialBills() {
        return materialBills;
    }

    public List<MaterialBillsWork> getMaterialBillsWorks() {
        return materialBillsWorks;
    }

    public String getModule() {
        return module;
    }

    public String getOnlineDate() {
        return onlineDate;
    }

    public String getPassword() {
        return password;
    }

    public String getPaymentMode() {
        return paymentMode;
    }

    public String getShopName() {
        return shopName;
    }

    public String getUserName() {
        return userName;
    }

    public String getVersion() {
        return version;
    }

    public String getVillageName() {
        return villageName;
    }

    public String getsCHPhase() {
        return sCHPhase;
    }

    public String getuDISECode() {
        return uDISECode;
    }

    public String getuRNNo() {
        return uRNNo;
    }

    public void setAccuracy(String acuuracy) {
        this.accuracy = acuuracy;
    }

    public void setBillAmount(String billAmount) {
        this.billAmount = billAmount;
    }

    public void setBillDate(String billDate) {
        this.billDate = billDate;
    }

    public void setBillNo(String billNo) {
        this.billNo = billNo;
    }

    public void setCategoryID(String categoryID) {
        this.categoryID = categoryID;
    }

    public void setChequeDate(String chequeDate) {
        this.chequeDate = chequeDate;
    }

    public void setChequeNo(String chequeNo) {
        this.chequeNo = chequeNo;
    }

    public void setDesignation(String designation) {
        this.designation = designation;
    }

    public void setGstNo(String gstNo) {
        this.gstNo = gstNo;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setMaterialBills(List<MaterialBill> materialBills) {
        this.materialBills = materialBills;
    }

    public void setMaterialBillsWorks(List<MaterialBillsWork> materialBillsWorks) {
        this.materialBillsWorks = materialBillsWorks;
    }

    public void setModule(String module) {
        this.module = module;
    }

    public void setOnlineDate(String onlineDate) {
        this.onlineDate = onlineDate;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setPaymentMode(String paymentMode) {
        this.paymentMode = paymentMode;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setVillageName(String villageName) {
        this.villageName = villageName;
    }

    public void setsCHPhase(String sCHPhase) {
        this.sCHPhase = sCHPhase;
    }

    public void setuDISECode(String uDISECode) {
        this.uDISECode = uDISECode;
    }

    public void setuRNNo(String uRNNo) {
        this.uRNNo = uRNNo;
    }

    /**
     * Being a static nested class lets Gson and callers create it with no enclosing request
     * instance; each one becomes an element of the Material_Bills_Works array.
     */
    public static class MaterialBillsWork {
        /**
         * This CategoryID key matches the top-level one in name, but it is a separate value held
         * per element.
         */
        @SerializedName("CategoryID")
        public String categoryID;
        @SerializedName("SubCategoryID")
        public String subCategoryID;
        @SerializedName("SubWorkID")
        public String subWorkID;

        public String getCategoryID() {
            return categoryID;
        }

        public String getSubCategoryID() {
            return subCategoryID;
        }

        public String getSubWorkID() {
            return subWorkID;
        }

        public void setCategoryID(String categoryID) {
            this.categoryID = categoryID;
        }

        public void setSubCategoryID(String subCategoryID) {
            this.subCategoryID = subCategoryID;
        }

        public void setSubWorkID(String subWorkID) {
            this.subWorkID = subWorkID;
        }
    }

    /**
     * One line of the bill, written as an element of the Material_Bills array; it is static so it
     * can be created without an enclosing request.
     */
    public static class MaterialBill {
        /**
         * Amount, Rate, Quantity and Gst_Percentage are independent strings, and nothing here
         * computes one from another: a rate of 50 and a quantity of 4 give an amount of 200 only
         * if the caller sets "200".
         */
        @SerializedName("Amount")
        public String amount;
        /**
         * Unlike the other keys, categoryCode starts with a lower-case letter; Gson matches keys
         * exactly, so changing its case changes the JSON key.
         */
        @SerializedName("categoryCode")
        public String categoryCode;
        @SerializedName("Gst_Percentage")
        public String gstPercentage;
        @SerializedName("MaterialID")
        public String materialID;
        @SerializedName("MaterialName")
        public String materialName;
        @SerializedName("Quantity")
        public String quantity;
        @SerializedName("Rate")
        public String rate;
        /**
         * Sub_categoryID and Sub_WorkID are spelled differently from the SubCategoryID and
         * SubWorkID keys in MaterialBillsWork, although the Java fields share names; each
         * annotation alone decides its key.
         */
        @SerializedName("Sub_categoryID")
        public String subCategoryID;
        @SerializedName("Sub_WorkID")
        public String subWorkID;

        public String getAmount() {
            return amount;
        }

        public String getCategoryCode() {
            return categoryCode;
        }

        public String getGstPercentage() {
            return gstPercentage;
        }

        public String getMaterialID() {
            return materialID;
        }

        public String getMaterialName() {
            return materialName;
        }

        public String getQuantity() {
            return quantity;
        }

        public String getRate() {
            return rate;
        }

        public String getSubCategoryID() {
            return subCategoryID;
        }

        public String getSubWorkID() {
            return subWorkID;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }

        public void setCategoryCode(String categoryCode) {
            this.categoryCode = categoryCode;
        }

        public void setGstPercentage(String gstPercentage) {
            this.gstPercentage = gstPercentage;
        }

        public void setMaterialID(String materialID) {
            this.materialID = materialID;
        }

        public void setMaterialName(String materialName) {
            this.materialName = materialName;
        }

        public void setQuantity(String quantity) {
            this.quantity = quantity;
        }

        public void setRate(String rate) {
            this.rate = rate;
        }

        public void setSubCategoryID(String subCategoryID) {
            this.subCategoryID = subCategoryID;
        }

        public void setSubWorkID(String subWorkID) {
            this.subWorkID = subWorkID;
        }
    }
}
