/*
 * Holds the app's shared state as public static fields, so screens and helpers exchange values by
 * writing them here and reading them back later rather than passing them along. Almost every
 * method is a one-line getter or setter that swaps a whole reference. Storing a list therefore
 * shares it with the caller, and later edits by either side show up for both. The exceptions are
 * setIxtevoMaterialsList and setMaterialsList, which append a row instead of replacing. Values
 * last as long as the class stays loaded. Nothing here locks, validates or persists anything.
 */
package com.ap.mycollege.helper;

import com.ap.mycollege.Beans.PhotoCaptureDetails;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * There is no constructor logic and no instance state; every member is static, so all callers in
 * the process see one shared copy. No access is synchronized, so concurrent writers simply
 * overwrite each other.
 */
public class Common {
    public static String userName;
    public static String version;
    /**
     * An int field, so it reads 0 until setCardPos is called, unlike the String fields, which read
     * null.
     */
    public static int cardPos;


    /**
     * Has no accessor and no initial value; code reads and writes the field directly, and it is
     * null until first assigned.
     */
    public static String loginflag;

    /**
     * appStatus is written through setAppStatus, whose parameter is named statusId;
     * checkListStatus has its own getter and setter.
     */
    public static String appStatus, checkListStatus;

    public static String getLocationID() {
        return locationID;
    }

    public static void setLocationID(String locationID) {
        Common.locationID = locationID;
    }

    /**
     * Declared below its accessors, which Java allows for static fields used inside methods; it is
     * null until setLocationID runs.
     */
    public static String locationID;
    public static String status;
    public static String IMEI;
    public static String cameraSelection;
    public static String imageUrl;
    public static String jwtToken;
    public static String url;
    public static String FEurl;

    /**
     * Starts as an empty list, so getDataArray is never null unless setDataArray is given null;
     * the setter replaces the reference and does not copy the rows.
     */
    public static ArrayList<HashMap<String, String>> dataArray = new ArrayList<>();


    /**
     * Coordinates and accuracies are kept as text exactly as handed in, with no parsing or range
     * check. The three numbered sets are separate fields, so setting latitude leaves latitude1 and
     * latitude2 unchanged.
     */
    public static String latitude, longitude, latitude1, longitude1, latitude2, longitude2, acc, acc1, acc2, role, schoolName;


    /**
     * Initialised empty, as are furnituredata, furnitureArray, classArray, list, schoolDetails and
     * distArray, so callers can add to them before any setter runs.
     */
    public static ArrayList<ArrayList<String>> classroomdata = new ArrayList<>();

    public static ArrayList<ArrayList<String>> furnituredata = new ArrayList<>();

    /**
     * These lists have no initialiser, unlike those just above, so their getters return null until
     * a setter supplies a list.
     */
    public static ArrayList<ArrayList<String>> commonCategoryList, commonSubCategoryList, gloStockAvailablity;
    public static ArrayList<ArrayList<String>> sloStockAvailablity;
    public static String gloSchoolPreview, sloGodownPreview, sloSchoolPreview;
    public static ArrayList<String> vehicleList, gloVehicleList;
    public static String nabardSmartTv;
    public static String teoFund;
    /**
     * furnitureArray, classArray and list have no accessors; code works on the fields directly.
     */
    public static ArrayList<String> furnitureArray = new ArrayList<>();
    public static ArrayList<String> classArray = new ArrayList<>();
    public static ArrayList<ArrayList<String>> list = new ArrayList<>();

    public static ArrayList<String> schoolDetails = new ArrayList<>();

    /**
     * Plain text flags read through getMode and getModule; both are null until set.
     */
    public static String mode, module;
    public static ArrayList<String> distArray = new ArrayList<>();
    /**
     * Private, so it is reachable only through getCatListTosend and setCatListTosend. The getter
     * hands out the live list, so a caller adding to it changes what every later caller sees.
     */
    private static ArrayList<String> catListTosend = new ArrayList<>();
    /**
     * Private, and its accessors are named getMaterialRemarksList and setMaterialRemarksList
     * rather than after the field.
     */
    private static ArrayList<ArrayList<String>> remarkslist = new ArrayList<>();
    /**
     * Both start null; the getter and setter pair for each sits further down.
     */
    public static ArrayList<ArrayList<String>> commonDataCategoryList,commonDataSubCategoryList;
    public static String signature;


    //Geo Tagging
    public static String schoolId, sessionID;
    /**
     * These ints default to 0 until set. Nothing here checks that the minimum distance is at most
     * the maximum, or that the point count is positive.
     */
    public static int maxPointsInGeoFencing, minDistBetweenPointsInGeoFencing, maxDistBetweenPointsInGeoFencing, distBetweenStartEndPointsInGeoFencing;

    /**
     * The bounding box defaults to 0.0 on every side, and no ordering such as minLatitude not
     * exceeding maxLatitude is enforced here.
     */
    public static double minLatitude, maxLatitude, minLongitude, maxLongitude;

    /**
     * Defaults to 0.0, unlike permissibleAccuracyForPhoto, which starts at 500.0; the two are
     * separate values.
     */
    public static double permissibleAccuracy;

    /**
     * Only a setter exists, setGeoSnippets; reads go to the field.
     */
    public static String geoSnippets;

    public static ArrayList<ArrayList<String>> cpmMaterialList, cpmFeMaterialList;

    //MEO
    public static String Max_Difference_Bill;

    //MEO GrievanceFeedback Bills
    public static String MEOGrievanceSchoolID;

    /**
     * Returns the stored reference or null; neither closure image list has an initialiser.
     */
    public static ArrayList<ArrayList<String>> getSchoolClosureNaduImages() {
        return schoolClosureNaduImages;
    }

    public static void setSchoolClosureNaduImages(ArrayList<ArrayList<String>> schoolClosureNaduImages) {
        Common.schoolClosureNaduImages = schoolClosureNaduImages;
    }

    public static ArrayList<ArrayList<String>> getSchoolClosureNeduImages() {
        return schoolClosureNeduImages;
    }

    public static void setSchoolClosureNeduImages(ArrayList<ArrayList<String>> schoolClosureNeduImages) {
        Common.schoolClosureNeduImages = schoolClosureNeduImages;
    }

    /**
     * The Nadu and Nedu lists are separate fields with separate accessors; setting one leaves the
     * other unchanged.
     */
    public static ArrayList<ArrayList<String>>schoolClosureNaduImages,schoolClosureNeduImages;

    public static ArrayList<ArrayList<String>> getCommonDataSubCategoryList() {
        return commonDataSubCategoryList;
    }

    public static void setCommonDataSubCategoryList(ArrayList<ArrayList<String>> commonDataSubCategoryList) {
        Common.commonDataSubCategoryList = commonDataSubCategoryList;
    }


    public static ArrayList<ArrayList<String>> getCommonDataCategoryList() {
        return commonDataCategoryList;
    }

    public static void setCommonDataCategoryList(ArrayList<ArrayList<String>> commonDataCategoryList) {
        Common.commonDataCategoryList = commonDataCategoryList;
    }

    public static String getSessionID() {
        return sessionID;
    }

    public static void setSessionID(String sessionID) {
        Common.sessionID = sessionID;
    }

    /**
     * schoolId is a different field from SchoolID, which uses getSchoolID and setSchoolID. Setting
     * one does not update the other, so a caller must read the one that was written.
     */
    public static String getSchoolId() {
        return schoolId;
    }

    public static void setSchoolId(String schoolId) {
        Common.schoolId = schoolId;
    }

    /**
     * Both start null. ixtevoWorksList is replaced wholesale by its setter, unlike
     * ixtevoMaterialsList, which is appended to.
     */
    public static ArrayList<ArrayList<String>> qualityWorkList,ixtevoWorksList;

    //Estimations
    public static String phase = "";
    /**
     * schPhase starts null, while phase starts as an empty string, so the two differ when nothing
     * has been set yet.
     */
    public static String schPhase;
    /**
     * MaterialBean is used without an import, so it resolves from this same package.
     */
    public static ArrayList<MaterialBean> materialList = new ArrayList<>();
    public static String estimationId = "";

    /**
     * Starts empty; setPhotoCaptureDetails replaces the list rather than merging into it.
     */
    public static ArrayList<PhotoCaptureDetails> photoCaptureDetails = new ArrayList<>();
    /**
     * One shared instance is created when the class loads. setPhotoCaptureDetail swaps it out, and
     * code still holding the previous instance keeps editing that old object.
     */
    public static PhotoCaptureDetails photoCaptureDetail = new PhotoCaptureDetails();


    //addWorks
    public static String transferValue = "";
    /**
     * Counts are kept as strings starting at "0", so any arithmetic needs the caller to parse
     * them. For example, "0" parses to 0, but an empty string would make Integer.parseInt throw.
     */
    public static String noOfClassrooms = "0";
    public static String fans = "0";
    /**
     * tubelights has a setter but no getter, so reads go to the field.
     */
    public static String tubelights = "0";
    public static String teoFlag = "";

    /**
     * Defaults to 500.0 before any setter call; setPermissibleAccuracyForPhoto overrides it for
     * the rest of the process.
     */
    public static double permissibleAccuracyForPhoto = 500.0;

    public static String getNabardSmartTv() {
        return nabardSmartTv;
    }

    public static void setNabardSmartTv(String nabardSmartTv) {
        Common.nabardSmartTv = nabardSmartTv;
    }

    public static String getTeoFund() {
        return teoFund;
    }

    public static void setTeoFund(String teoFund) {
        Common.teoFund = teoFund;
    }

    public static String getNoOfClassrooms() {
        return noOfClassrooms;
    }

    public static void setNoOfClassrooms(String noOfClassrooms) {
        Common.noOfClassrooms = noOfClassrooms;
    }

    public static String getFans() {
        return fans;
    }

    public static void setFans(String fans) {
        Common.fans = fans;
    }

    /**
     * This is the only accessor for tubelights.
     */
    public static void setTubelights(String tubelights) {
        Common.tubelights = tubelights;
    }

    public static String getTeoFlag() {
        return teoFlag;
    }

    public static void setTeoFlag(String teoFlag) {
        Common.teoFlag = teoFlag;
    }


    public static String getTransferValue() {
        return transferValue;
    }

    public static void setTransferValue(String transferValue) {
        Common.transferValue = transferValue;
    }

    public static String getPhase() {
        return phase;
    }

    public static void setPhase(String phase) {
        Common.phase = phase;
    }

    public static String getSchPhase() {
        return schPhase;
    }

    public static void setSchPhase(String schPhase) {
        Common.schPhase = schPhase;
    }


    public static String getEstimationId() {
        return estimationId;
    }

    public static void setEstimationId(String estimationId) {
        Common.estimationId = estimationId;
    }

    public static ArrayList<MaterialBean> getMaterialList() {
        return materialList;
    }

    /**
     * Replaces the list reference, so the list passed in becomes the shared one and later edits by
     * the caller are visible here.
     */
    public static void setMaterialList(ArrayList<MaterialBean> materialList) {
        Common.materialList = materialList;
    }

    public static ArrayList<PhotoCaptureDetails> getPhotoCaptureDetails() {
        return photoCaptureDetails;
    }

    public static void setPhotoCaptureDetails(ArrayList<PhotoCaptureDetails> photoCaptureDetails) {
        Common.photoCaptureDetails = photoCaptureDetails;
    }

    public static PhotoCaptureDetails getPhotoCaptureDetail() {
        return photoCaptureDetail;
    }

    public static void setPhotoCaptureDetail(PhotoCaptureDetails photoCaptureDetail) {
        Common.photoCaptureDetail = photoCaptureDetail;
    }


    public static int getMaxPointsInGeoFencing() {
        return maxPointsInGeoFencing;
    }

    /**
     * Stored as given, with no lower or upper limit applied.
     */
    public static void setMaxPointsInGeoFencing(int maxPointsInGeoFencing) {
        Common.maxPointsInGeoFencing = maxPointsInGeoFencing;
    }

    /**
     * Swaps in a new empty list instead of clearing in place. Any reference taken earlier from
     * getIxtevoMaterialsList keeps the old rows.
     */
    public static void clearMaterialsList() {
        ixtevoMaterialsList = new ArrayList<>();
    }


    public static int getMinDistBetweenPointsInGeoFencing() {
        return minDistBetweenPointsInGeoFencing;
    }

    public static void setMinDistBetweenPointsInGeoFencing(int minDistBetweenPointsInGeoFencing) {
        Common.minDistBetweenPointsInGeoFencing = minDistBetweenPointsInGeoFencing;
    }

    public static int getMaxDistBetweenPointsInGeoFencing() {
        return maxDistBetweenPointsInGeoFencing;
    }

    public static void setMaxDistBetweenPointsInGeoFencing(int maxDistBetweenPointsInGeoFencing) {
        Common.maxDistBetweenPointsInGeoFencing = maxDistBetweenPointsInGeoFencing;
    }

    public static int getDistBetweenStartEndPointsInGeoFencing() {
        return distBetweenStartEndPointsInGeoFencing;
    }

    public static void setDistBetweenStartEndPointsInGeoFencing(int distBetweenStartEndPointsInGeoFencing) {
        Common.distBetweenStartEndPointsInGeoFencing = distBetweenStartEndPointsInGeoFencing;
    }

    public static double getMinLatitude() {
        return minLatitude;
    }

    public static void setMinLatitude(double minLatitude) {
        Common.minLatitude = minLatitude;
    }

    public static double getMaxLatitude() {
        return maxLatitude;
    }

    public static void setMaxLatitude(double maxLatitude) {
        Common.maxLatitude = maxLatitude;
    }

    public static double getMinLongitude() {
        return minLongitude;
    }

    public static void setMinLongitude(double minLongitude) {
        Common.minLongitude = minLongitude;
    }

    public static double getMaxLongitude() {
        return maxLongitude;
    }

    public static void setMaxLongitude(double maxLongitude) {
        Common.maxLongitude = maxLongitude;
    }

    public static double getPermissibleAccuracy() {
        return permissibleAccuracy;
    }

    public static void setPermissibleAccuracy(double permissibleAccuracy) {
        Common.permissibleAccuracy = permissibleAccuracy;
    }

    /**
     * Returns the live list, not a copy. After clearMaterialsList, a reference taken earlier still
     * points to the old rows while this getter returns the new empty list.
     */
    public static ArrayList<ArrayList<String>> getIxtevoMaterialsList() {
        return ixtevoMaterialsList;
    }

    /**
     * Despite the set prefix, this appends one row. For example, two calls on an empty list, each
     * with a three-item row, leave two rows. Passing the same row twice adds it twice, since there
     * is no duplicate check.
     */
    public static void setIxtevoMaterialsList(ArrayList<String> arr) {
        Common.ixtevoMaterialsList.add(arr);
    }

    public static ArrayList<ArrayList<String>> getIxtevoWorksList() {
        return ixtevoWorksList;
    }

    public static void setIxtevoWorksList(ArrayList<ArrayList<String>> ixtevoWorksList) {
        Common.ixtevoWorksList = ixtevoWorksList;
    }

    /**
     * Starts as an empty list so the first setIxtevoMaterialsList call can append without
     * hitting null.
     */
    public static ArrayList<ArrayList<String>> ixtevoMaterialsList = new ArrayList<>();




    public static ArrayList<ArrayList<String>> getSavedMaterialsList() {
        return savedMaterialsList;
    }

    public static void setSavedMaterialsList(ArrayList<ArrayList<String>> savedMaterialsList) {
        Common.savedMaterialsList = savedMaterialsList;
    }

    /**
     * Starts empty; setSavedMaterialsList replaces it outright, with no append or merge.
     */
    public static ArrayList<ArrayList<String>> savedMaterialsList = new ArrayList<>();

    public static ArrayList<ArrayList<String>> getQualityWorkList() {
        return qualityWorkList;
    }

    public static void setQualityWorkList(ArrayList<ArrayList<String>> qualityWorkList) {
        Common.qualityWorkList = qualityWorkList;
    }

    /**
     * Returns null until setTeoSpinnerList runs, since teoSpinnerList has no initialiser.
     */
    public static ArrayList<String> getTeoSpinnerList() {
        return teoSpinnerList;
    }

    public static void setTeoSpinnerList(ArrayList<String> teoSpinnerList) {
        Common.teoSpinnerList = teoSpinnerList;
    }

    public static ArrayList<String> teoSpinnerList;


    /**
     * A boxed Boolean starting at false. setIsClicked accepts null, and unboxing a null in a
     * condition throws NullPointerException. There is no getter, so reads go to the field.
     */
    public static Boolean isClicked=false;

    public static double getPermissibleAccuracyForPhoto() {
        return permissibleAccuracyForPhoto;
    }

    /**
     * Replaces the 500.0 default for all later readers.
     */
    public static void setPermissibleAccuracyForPhoto(double permissibleAccuracyForPhoto) {
        Common.permissibleAccuracyForPhoto = permissibleAccuracyForPhoto;
    }


    public static void setIsClicked(Boolean isClicked) {
        Common.isClicked = isClicked;
    }


    /**
     * Each SLO identifier below is stored as text with its own getter and setter, and each is null
     * until set.
     */
    public static String getSLODistrictID() {
        return SLODistrictID;
    }

    public static void setSLODistrictID(String SLODistrictID) {
        Common.SLODistrictID = SLODistrictID;
    }

    public static String SLODistrictID;


    public static String getSLOGrievanceID() {
        return SLOGrievanceID;
    }

    public static void setSLOGrievanceID(String SLOGrievanceID) {
        Common.SLOGrievanceID = SLOGrievanceID;
    }

    public static String SLOGrievanceID;


    public static String getSLOSchoolID() {
        return SLOSchoolID;
    }

    public static void setSLOSchoolID(String SLOSchoolID) {
        Common.SLOSchoolID = SLOSchoolID;
    }

    public static String SLOSchoolID;


    public static String getSLOMandalID() {
        return SLOMandalID;
    }

    public static void setSLOMandalID(String SLOMandalID) {
        Common.SLOMandalID = SLOMandalID;
    }

    public static String SLOMandalID;


    public static String getSLOMaterialID() {
        return SLOMaterialID;
    }

    public static void setSLOMaterialID(String SLOMaterialID) {
        Common.SLOMaterialID = SLOMaterialID;
    }

    public static String SLOMaterialID;


    public static String getGrievanceLoginID() {
        return GrievanceLoginID;
    }

    /**
     * The parameter name differs in case from the field, so the assignment needs no Common prefix.
     */
    public static void setGrievanceLoginID(String grievanceLoginID) {
        GrievanceLoginID = grievanceLoginID;
    }

    public static String GrievanceLoginID;


    public static String getGrievanceMaterialID() {
        return GrievanceMaterialID;
    }

    public static void setGrievanceMaterialID(String grievanceMaterialID) {
        GrievanceMaterialID = grievanceMaterialID;
    }

    public static String GrievanceMaterialID;

    public static String getGrievanceAgencyName() {
        return GrievanceAgencyName;
    }

    public static void setGrievanceAgencyName(String grievanceAgencyName) {
        GrievanceAgencyName = grievanceAgencyName;
    }

    public static String GrievanceAgencyName;


    public static String getGrievanceMaterialName() {
        return GrievanceMaterialName;
    }

    public static void setGrievanceMaterialName(String grievanceMaterialName) {
        GrievanceMaterialName = grievanceMaterialName;
    }

    public static String GrievanceMaterialName;


    public static int getCardPos() {
        return cardPos;
    }

    public static void setCardPos(int cardPos) {
        Common.cardPos = cardPos;
    }

    /**
     * Maps each devid key to its list of rows. A key absent from the map reads as null, not as an
     * empty list.
     */
    public static HashMap<String, ArrayList<ArrayList<String>>> materialsList = new HashMap<>();

    /**
     * Returns null for a devid never stored. It also returns null for one stored as null through
     * removeMaterialsList, so callers must check before iterating.
     */
    public static ArrayList<ArrayList<String>> getMaterialsList(String devid) {
        return materialsList.get(devid);
    }

    /**
     * Builds a fresh list each call instead of adding to the stored one. For example, if devid "A"
     * holds 2 rows, it copies those 2, appends arr to make 3, and puts the new list under "A". A
     * list returned earlier by getMaterialsList keeps 2 rows.
     */
    public static void setMaterialsList(String devid, ArrayList<String> arr) {
        ArrayList<ArrayList<String>> materialsList1 = new ArrayList<>();
        // get returns null both for a missing key and for a key mapped to null. The check stops
        // addAll from receiving null, which would throw NullPointerException, so the new list then
        // holds only arr.
        if (Common.materialsList.size() > 0 && Common.materialsList.get(devid) != null) {
            if (Common.materialsList.size() > 0)
                materialsList1.addAll(Common.materialsList.get(devid));
        }
        materialsList1.add(arr);
        // put overwrites any earlier mapping for devid. HashMap also accepts a null devid as an
        // ordinary key.
        Common.materialsList.put(devid, materialsList1);
    }

    /**
     * Despite its name, this stores arr as the whole row list for devid, so the caller must pass
     * the list with rows already taken out. Passing null leaves a null mapping that the next
     * setMaterialsList call replaces with a single-row list.
     */
    public static void removeMaterialsList(String devid, ArrayList<ArrayList<String>> arr) {
        Common.materialsList.put(devid, arr);
    }

    public static ArrayList<ArrayList<String>> getGloStockAvailablity() {
        return gloStockAvailablity;
    }

    /**
     * Replaces the reference; the list starts null, so getGloStockAvailablity returns null before
     * this runs.
     */
    public static void setGloStockAvailablity(
            ArrayList<ArrayList<String>> gloStockAvailablity) {
        Common.gloStockAvailablity = gloStockAvailablity;
    }

    /**
     * All four lists start null and are replaced wholesale by their setters.
     */
    public static ArrayList<ArrayList<String>> feMbookTaskList, feMbookSchoolWorkList, feSchoolInvoiceList, districtReportData;


    public static String getMax_Difference_Bill() {
        return Max_Difference_Bill;
    }

    /**
     * The bill difference limit is kept as text; any comparison needs the caller to parse it.
     */
    public static void setMax_Difference_Bill(String max_Difference_Bill) {
        Max_Difference_Bill = max_Difference_Bill;
    }


    public static ArrayList<ArrayList<String>> getDistrictReportData() {
        return districtReportData;
    }

    public static void setDistrictReportData(ArrayList<ArrayList<String>> districtReportData) {
        Common.districtReportData = districtReportData;
    }

    public static String getMandalName() {
        return mandalName;
    }

    public static void setMandalName(String mandalName) {
        Common.mandalName = mandalName;
    }

    /**
     * Declared after its accessors and null until setMandalName runs.
     */
    public static String mandalName;

    /**
     * MEOGrievanceSchoolID is separate from schoolId, SchoolID and SLOSchoolID; each identifier
     * has its own field.
     */
    public static String getMEOGrievanceSchoolID() {
        return MEOGrievanceSchoolID;
    }

    public static void setMEOGrievanceSchoolID(String MEOGrievanceSchoolID) {
        Common.MEOGrievanceSchoolID = MEOGrievanceSchoolID;
    }

    public static ArrayList<ArrayList<String>> getFeMbookTaskList() {
        return feMbookTaskList;
    }

    public static void setFeMbookTaskList(ArrayList<ArrayList<String>> feMbookTaskList) {
        Common.feMbookTaskList = feMbookTaskList;
    }


    public static ArrayList<ArrayList<String>> getFeMbookSchoolWorkList() {
        return feMbookSchoolWorkList;
    }

    public static void setFeMbookSchoolWorkList(ArrayList<ArrayList<String>> feMbookSchoolWorkList) {
        Common.feMbookSchoolWorkList = feMbookSchoolWorkList;
    }

    public static ArrayList<ArrayList<String>> getFeSchoolInvoiceList() {
        return feSchoolInvoiceList;
    }

    public static void setFeSchoolInvoiceList(ArrayList<ArrayList<String>> feSchoolInvoiceList) {
        Common.feSchoolInvoiceList = feSchoolInvoiceList;
    }

    /**
     * Returns null until setSloStockAvailablity runs, since the field has no initialiser.
     */
    public static ArrayList<ArrayList<String>> getSloStockAvailablity() {
        return sloStockAvailablity;
    }

    public static void setSloStockAvailablity(
            ArrayList<ArrayList<String>> sloStockAvailablity) {
        Common.sloStockAvailablity = sloStockAvailablity;
    }

    public static String getGloSchoolPreview() {
        return gloSchoolPreview;
    }

    public static void setGloSchoolPreview(String gloSchoolPreview) {
        Common.gloSchoolPreview = gloSchoolPreview;
    }

    public static String getSloGodownPreview() {
        return sloGodownPreview;
    }

    public static void setSloGodownPreview(String sloGodownPreview) {
        Common.sloGodownPreview = sloGodownPreview;
    }

    public static String getSloSchoolPreview() {
        return sloSchoolPreview;
    }

    public static void setSloSchoolPreview(String sloSchoolPreview) {
        Common.sloSchoolPreview = sloSchoolPreview;
    }

    /**
     * Reads SchoolID, not schoolId; see getSchoolId for the other field.
     */
    public static String getSchoolID() {
        return SchoolID;
    }

    public static void setSchoolID(String schoolID) {
        SchoolID = schoolID;
    }

    /**
     * No initialiser, so it is null until setSchoolID runs.
     */
    public static String SchoolID;

    public static String getRole() {
        return role;
    }

    public static void setRole(String role) {
        Common.role = role;
    }

    public static String getSignature() {
        return signature;
    }

    public static void setSignature(String signature) {
        Common.signature = signature;
    }

    public static String getRmsaSchoolName() {
        return rmsaSchoolName;
    }

    public static void setRmsaSchoolName(String rmsaSchoolName) {
        Common.rmsaSchoolName = rmsaSchoolName;
    }

    public static String getRmsaUdiseCode() {
        return rmsaUdiseCode;
    }

    public static void setRmsaUdiseCode(String rmsaUdiseCode) {
        Common.rmsaUdiseCode = rmsaUdiseCode;
    }

    public static String getRmsaMandalName() {
        return rmsaMandalName;
    }

    public static void setRmsaMandalName(String rmsaMandalName) {
        Common.rmsaMandalName = rmsaMandalName;
    }

    public static String getRmsaMandalId() {
        return rmsaMandalId;
    }

    public static void setRmsaMandalId(String rmsaMandalId) {
        Common.rmsaMandalId = rmsaMandalId;
    }


    public static ArrayList<ArrayList<String>> getRmsaBuildingStatus() {
        return rmsaBuildingStatus;
    }

    public static void setRmsaBuildingStatus(ArrayList<ArrayList<String>> rmsaBuildingStatus) {
        Common.rmsaBuildingStatus = rmsaBuildingStatus;
    }

    /**
     * Starts null; the four text fields on the next line also start null.
     */
    public static ArrayList<ArrayList<String>> rmsaBuildingStatus;

    public static String rmsaSchoolName, rmsaUdiseCode, rmsaMandalName, rmsaMandalId;

    public static String getCameraSelection() {
        return cameraSelection;
    }

    public static void setCameraSelection(String cameraSelection) {
        Common.cameraSelection = cameraSelection;
    }

    public static ArrayList<ArrayList<String>> getCommonSubCategoryList() {
        return commonSubCategoryList;
    }

    public static void setCommonSubCategoryList(ArrayList<ArrayList<String>> commonSubCategoryList) {
        Common.commonSubCategoryList = commonSubCategoryList;
    }


    public static ArrayList<String> getGloVehicleList() {
        return gloVehicleList;
    }

    public static void setGloVehicleList(ArrayList<String> gloVehicleList) {
        Common.gloVehicleList = gloVehicleList;
    }

    public static ArrayList<String> getVehicleList() {
        return vehicleList;
    }

    public static void setVehicleList(ArrayList<String> vehicleList) {
        Common.vehicleList = vehicleList;
    }


    public static ArrayList<String> getSchoolDetails() {
        return schoolDetails;
    }

    public static void setSchoolDetails(ArrayList<String> schoolDetails) {
        Common.schoolDetails = schoolDetails;
    }

    /**
     * Returns the private remarkslist itself, so changes made through the result are shared.
     */
    public static ArrayList<ArrayList<String>> getMaterialRemarksList() {
        return remarkslist;
    }

    public static void setMaterialRemarksList(ArrayList<ArrayList<String>> remarkslist) {
        Common.remarkslist = remarkslist;
    }

    /**
     * Hands out the live private list, not a copy.
     */
    public static ArrayList<String> getCatListTosend() {
        return catListTosend;
    }

    public static void setCatListTosend(ArrayList<String> catListTosend) {
        Common.catListTosend = catListTosend;
    }


    public static ArrayList<ArrayList<String>> getCommonCategoryList() {
        return commonCategoryList;
    }

    public static void setCommonCategoryList(ArrayList<ArrayList<String>> commonCategoryList) {
        Common.commonCategoryList = commonCategoryList;
    }


    public static ArrayList<ArrayList<String>> getClassroomdata() {
        return classroomdata;
    }

    public static void setClassroomdata(ArrayList<ArrayList<String>> classroomdata) {
        Common.classroomdata = classroomdata;
    }

    public static ArrayList<ArrayList<String>> getFurnituredata() {
        return furnituredata;
    }

    public static void setFurnituredata(ArrayList<ArrayList<String>> furnituredata) {
        Common.furnituredata = furnituredata;
    }

    public static String getSchoolName() {
        return schoolName;
    }

    public static void setSchoolName(String schoolName) {
        Common.schoolName = schoolName;
    }

    public static ArrayList<HashMap<String, String>> getDataArray() {
        return dataArray;
    }

    /**
     * The parameter is named dataArray2, and assigning it makes that list the shared one.
     */
    public static void setDataArray(ArrayList<HashMap<String, String>> dataArray2) {
        Common.dataArray = dataArray2;
    }

    /**
     * Stores the text unchanged, with no numeric or range check.
     */
    public static void setLatitude(String latitude) {
        Common.latitude = latitude;
    }

    public static String getLatitude1() {
        return latitude1;
    }

    public static void setLatitude1(String latitude1) {
        Common.latitude1 = latitude1;
    }

    public static String getLatitude2() {
        return latitude2;
    }

    public static void setLatitude2(String latitude2) {
        Common.latitude2 = latitude2;
    }

    public static void setLongitude(String longitude) {
        Common.longitude = longitude;
    }

    public static String getLongitude1() {
        return longitude1;
    }

    public static void setLongitude1(String longitude1) {
        Common.longitude1 = longitude1;
    }

    public static String getLongitude2() {
        return longitude2;
    }

    public static void setLongitude2(String longitude2) {
        Common.longitude2 = longitude2;
    }

    /**
     * url and FEurl are independent strings, so setting one leaves the other as it was.
     */
    public static void setUrl(String url) {
        Common.url = url;
    }

    public static void setFEurl(String FEurl) {
        Common.FEurl = FEurl;
    }

    public static String getAcc() {
        return acc;
    }

    public static void setAcc(String acc) {
        Common.acc = acc;
    }

    public static String getAcc1() {
        return acc1;
    }

    public static void setAcc1(String acc1) {
        Common.acc1 = acc1;
    }

    public static String getAcc2() {
        return acc2;
    }

    public static void setAcc2(String acc2) {
        Common.acc2 = acc2;
    }

    public static String getMode() {
        return mode;
    }

    public static void setMode(String mode) {
        Common.mode = mode;
    }

    public static String getModule() {
        return module;
    }

    public static void setModule(String module) {
        Common.module = module;
    }

    public static void setUserName(String userName) {
        Common.userName = userName;
    }

    public static String getUserName() {
        return userName;
    }

    public static void setImageUrl(String imageUrl) {
        Common.imageUrl = imageUrl;
    }

    public static void setCheckListStatus(String checkListStatus) {
        Common.checkListStatus = checkListStatus;
    }

    public static void setStatus(String status) {
        Common.status = status;
    }

    public static String getImageUrl() {
        return imageUrl;
    }

    public static String getCheckListStatus() {
        return checkListStatus;
    }

    public static String getStatus() {
        return status;
    }

    public static String getJwtToken() {
        return jwtToken;
    }

    /**
     * Held only in this static field for the life of the process; nothing here writes it to
     * storage.
     */
    public static void setJwtToken(String jwtToken) {
        Common.jwtToken = jwtToken;
    }

    /**
     * Returns null until setCpmMaterialList runs, since the list has no initialiser.
     */
    public static ArrayList<ArrayList<String>> getCpmMaterialList() {

        return cpmMaterialList;
    }

    public static void setCpmMaterialList(ArrayList<ArrayList<String>> cpmMaterialList) {
        Common.cpmMaterialList = cpmMaterialList;
    }

    public static ArrayList<ArrayList<String>> getCpmFeMaterialList() {
        return cpmFeMaterialList;
    }

    public static void setCpmFeMaterialList(ArrayList<ArrayList<String>> cpmFeMaterialList) {
        Common.cpmFeMaterialList = cpmFeMaterialList;
    }

    public static String getFEurl() {
        return FEurl;
    }

    public static String getUrl() {
        return url;
    }

    public static String getLatitude() {
        return latitude;
    }

    public static String getLongitude() {
        return longitude;
    }

    public static String getAppStatus() {
        return appStatus;
    }

    /**
     * The parameter is named statusId but lands in appStatus, the field getAppStatus reads.
     */
    public static void setAppStatus(String statusId) {
        Common.appStatus = statusId;
    }

    /**
     * Only a setter is shown for geoSnippets; code reads the field directly.
     */
    public static void setGeoSnippets(String geoSnippets) {
        Common.geoSnippets = geoSnippets;
    }

    public static String getIMEI() {
        return IMEI;
    }

    /**
     * Stored as given, with no format check; it is null until set.
     */
    public static void setIMEI(String IMEI) {
        Common.IMEI = IMEI;
    }

    public static String getVersion() {
        return version;
    }

    /**
     * Stored as given; getVersion returns null until this runs.
     */
    public static void setVersion(String version) {
        Common.version = version;
    }

}
