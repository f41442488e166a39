/*
 * Declares the Retrofit service for the app's backend, and Retrofit generates its implementation
 * at runtime. Each method returns a Call that does nothing until it is executed or enqueued. Most
 * methods POST a serialized request body to the same relative path, "ValidateFEDetails", so on the
 * wire these calls differ only by their body contents. Five methods are multipart uploads instead:
 * three send a "data" part with a file, one sends named form parts with a PDF, and one sends the
 * same fields as URL path segments with a PDF. Relative paths resolve against whatever base URL
 * the Retrofit instance was built with.
 */
package com.ap.mycollege.helper;

import com.ap.mycollege.Beans.BaseRequest;
import com.ap.mycollege.Beans.BaseResponse;
import com.ap.mycollege.Beans.DistrictMandalDetailsReq;
import com.ap.mycollege.Beans.DistrictMandalDetailsRes;
import com.ap.mycollege.Beans.GetFacilitiesDataRes;
import com.ap.mycollege.Beans.LoginRequest;
import com.ap.mycollege.Beans.LoginResponse;
import com.ap.mycollege.Beans.MaterialBillSubmissionRequest;
import com.ap.mycollege.Beans.SchoolElectionsRes;
import com.ap.mycollege.Beans.StageSubmissionRes;
import com.ap.mycollege.Beans.StagesSchoolDetailsReq;
import com.ap.mycollege.Beans.StagesSchoolDetailsRes;
import com.ap.mycollege.Beans.StagesSubmissionReq;
import com.ap.mycollege.Beans.SubmitFacilitesReq;
import com.ap.mycollege.model.SmartTvIfpVideoSubResponse;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;

/**
 * No method here sets headers or a base URL, so timeouts, authentication and JSON conversion come
 * from the Retrofit and OkHttp setup that creates this interface.
 */
public interface APICall {

    /**
     * Login uses the same endpoint as every other body-based call, so the server can tell it apart
     * only from the fields inside LoginRequest.
     */
    @POST("ValidateFEDetails")
    Call<LoginResponse> login(@Body LoginRequest request);

    /**
     * Uses a dedicated request and response type rather than the shared BaseRequest and
     * BaseResponse pair.
     */
    @POST("ValidateFEDetails")
    Call<DistrictMandalDetailsRes> getDistrictMandalDetails(@Body DistrictMandalDetailsReq request);

    /**
     * This and many later methods share both BaseRequest and BaseResponse as well as the URL, so
     * the values placed in the BaseRequest are the only thing that selects the operation.
     */
    @POST("ValidateFEDetails")
    Call<BaseResponse> getMaterials(@Body BaseRequest request);

    @POST("ValidateFEDetails")
    Call<BaseResponse> getCementInvoices(@Body BaseRequest request);

    @POST("ValidateFEDetails")
    Call<BaseResponse> getCPMItems(@Body BaseRequest request);

    @POST("ValidateFEDetails")
    Call<BaseResponse> getLevelPhotos(@Body BaseRequest request);

    @Multipart
    @POST("UploadVideoFile/INDENT_SUBMISSION")
    Call<PdfResponse> indentSubmission(@Part("data") RequestBody dataBody,
                                         @Part MultipartBody.Part pdf);

    /**
     * Every metadata value is sent as its own named form part, so each one must be wrapped in a
     * RequestBody with a suitable media type before the call.
     */
    @Multipart
    @POST("UploadPdfFile")
    Call<PdfResponse> uploadPdf(@Part("User_Name") RequestBody userName,
                                                      @Part("Module") RequestBody module,
                                                      @Part("Version") RequestBody version,
                                                      @Part("SCHOOL_ID") RequestBody schoolId,
                                                      @Part("Estimation_ID") RequestBody estimationId,
                                                      @Part MultipartBody.Part pdf);


    @Multipart
    @POST("UploadPdfFile/{User_Name}/{Version}/{Module}/{SCHOOL_ID}/{Estimation_ID}")
    Call<PdfResponse> uploadPdfFile(@Path("User_Name") String userId,
                                    @Path("Module") String module,
                                    @Path("Version") String version,
                                    @Path("SCHOOL_ID") String schoolId,
                                    @Path("Estimation_ID") String estimationId,
                                    @Part MultipartBody.Part pdf);

    /**
     * The video is sent as a single unnamed MultipartBody.Part next to the "data" part, and the
     * reply is parsed as SmartTvIfpVideoSubResponse.
     */
    @Multipart
    @POST("UploadVideoFile/Submit_SmartTV_IFP_Video")
    Call<SmartTvIfpVideoSubResponse> videoSubmission(@Part("data") RequestBody dataBody,
                                                     @Part MultipartBody.Part video);

    /**
     * Posts to a different upload path but parses the reply into the same
     * SmartTvIfpVideoSubResponse type as videoSubmission.
     */
    @Multipart
    @POST("UploadVideoFile/SUBMIT_PHYSICAL_STAGE_WORK_STATUS_VIDEO")
    Call<SmartTvIfpVideoSubResponse> workCompletionVideoSubmission(@Part("data") RequestBody dataBody,
                                                     @Part MultipartBody.Part video);


    /**
     * The submit methods from here on use the same shared request and response types as the get
     * methods, so the method name only documents intent for the caller.
     */
    @POST("ValidateFEDetails")
    Call<BaseResponse> submitCPMRoofPhotos(@Body BaseRequest request);

    @POST("ValidateFEDetails")
    Call<BaseResponse> submitCPMInstallationItems(@Body BaseRequest request);

    @POST("ValidateFEDetails")
    Call<BaseResponse> getReadinessData(@Body BaseRequest request);

    @POST("ValidateFEDetails")
    Call<BaseResponse> submitReadinessData(@Body BaseRequest request);

    @POST("ValidateFEDetails")
    Call<BaseResponse> getPaintingInvoicesData(@Body BaseRequest request);

    @POST("ValidateFEDetails")
    Call<BaseResponse> submitPaintingInvoicesData(@Body BaseRequest request);

    @POST("ValidateFEDetails")
    Call<BaseResponse> getSmartTvData(@Body BaseRequest request);

    @POST("ValidateFEDetails")
    Call<BaseResponse> getReadinessCheckData(@Body BaseRequest request);

    @POST("ValidateFEDetails")
    Call<BaseResponse> getDwsBarcodeData(@Body BaseRequest request);

    @POST("ValidateFEDetails")
    Call<BaseResponse> submitDwsBarcodeData(@Body BaseRequest request);

    @POST("ValidateFEDetails")
    Call<BaseResponse> getProjectClosureData(@Body BaseRequest request);

    @POST("ValidateFEDetails")
    Call<BaseResponse> submitProjectClosureData(@Body BaseRequest request);


    /**
     * Takes MaterialBillSubmissionRequest but still returns the generic BaseResponse.
     */
    @POST("ValidateFEDetails")
    Call<BaseResponse> materialBillSubmission(@Body MaterialBillSubmissionRequest request);
    @POST("ValidateFEDetails")
    Call<BaseResponse> submitCaptureInvoicesDeliveryChallan(@Body BaseRequest request);

    @POST("ValidateFEDetails")
    Call<BaseResponse> submitSaveSchoolDetails(@Body BaseRequest request);
    @POST("ValidateFEDetails")
    Call<BaseResponse> submitTeoFundSurplus(@Body BaseRequest request);
    @POST("ValidateFEDetails")
    Call<BaseResponse> getFundTransferDetails(@Body BaseRequest request);

    @POST("ValidateFEDetails")
    Call<BaseResponse> submitFundTransferDetails(@Body BaseRequest request);

    @POST("ValidateFEDetails")
    Call<BaseResponse> getFundTransferPoDetails(@Body BaseRequest request);

    @POST("ValidateFEDetails")
    Call<BaseResponse> getFundTransferSchoolDetails(@Body BaseRequest request);

    @POST("ValidateFEDetails")
    Call<BaseResponse> getTeoReceiveDetails(@Body BaseRequest request);

    @POST("ValidateFEDetails")
    Call<BaseResponse> submitTeoReceiveDetails(@Body BaseRequest request);

    @POST("ValidateFEDetails")
    Call<BaseResponse> getTeoReceiveSchoolDetails(@Body BaseRequest request);

    @POST("ValidateFEDetails")
    Call<BaseResponse> getCpmFeMaterials(@Body BaseRequest request);

    @POST("ValidateFEDetails")
    Call<BaseResponse> getCpmFeDetails(@Body BaseRequest request);

    @POST("ValidateFEDetails")
    Call<BaseResponse> submitCpmFeSubmission(@Body BaseRequest request);

    /**
     * Reuses DistrictMandalDetailsReq as its request body but parses the reply into
     * SchoolElectionsRes.
     */
    @POST("ValidateFEDetails")
    Call<SchoolElectionsRes> getSchoolsForElections(@Body DistrictMandalDetailsReq request);

    /**
     * Logout is an ordinary POST to the shared endpoint, so any local session cleanup has to
     * happen in the caller.
     */
    @POST("ValidateFEDetails")
    Call<BaseResponse> logout(@Body BaseRequest request);

    @POST("ValidateFEDetails")
    Call<BaseResponse> getWorklistData(@Body BaseRequest request);

    @POST("ValidateFEDetails")
    Call<BaseResponse> submitWorklistData(@Body BaseRequest request);
    @POST("ValidateFEDetails")
    Call<BaseResponse> submitIndent(@Body BaseRequest request);
    /**
     * Also reuses DistrictMandalDetailsReq, like getSchoolsForElections.
     */
    @POST("ValidateFEDetails")
    Call<GetFacilitiesDataRes> getFacilitatesData(@Body DistrictMandalDetailsReq request);
    /**
     * Returns StageSubmissionRes, the same response type as submitstages.
     */
    @POST("ValidateFEDetails")
    Call<StageSubmissionRes> submitFacilitatesData(@Body SubmitFacilitesReq request);
    @POST("ValidateFEDetails")
    Call<BaseResponse> getMaterialReceiptData(@Body BaseRequest request);

    @POST("ValidateFEDetails")
    Call<BaseResponse> submitMaterialReceiptData(@Body BaseRequest request);

    @POST("ValidateFEDetails")
    Call<BaseResponse> getLoadData(@Body BaseRequest request);

    @POST("ValidateFEDetails")
    Call<BaseResponse> getPCMemberDetails(@Body BaseRequest request);
    @POST("ValidateFEDetails")
    Call<BaseResponse> getCpmMaintenance(@Body BaseRequest request);
    @POST("ValidateFEDetails")
    Call<BaseResponse> saveCpmMaintenance(@Body BaseRequest request);
    @POST("ValidateFEDetails")
    Call<BaseResponse> getTransferDetails(@Body BaseRequest request);
    @POST("ValidateFEDetails")
    Call<BaseResponse> getTransferReceivingDetails(@Body BaseRequest request);
    @POST("ValidateFEDetails")
    Call<BaseResponse> getTransferEntryDetails(@Body BaseRequest request);

    @POST("ValidateFEDetails")
    Call<BaseResponse> submitTransferReceivingDetails(@Body BaseRequest request);
    @POST("ValidateFEDetails")
    Call<BaseResponse> submitTransferEntryDetails(@Body BaseRequest request);

    @POST("ValidateFEDetails")
    Call<BaseResponse> submitWorkClosureData(@Body BaseRequest request);


    /**
     * The stage flow uses its own request and response types, not BaseRequest and BaseResponse.
     */
    @POST("ValidateFEDetails")
    Call<StagesSchoolDetailsRes> getStageSchoolDetails(@Body StagesSchoolDetailsReq request);
    /**
     * Its result type, StageSubmissionRes, is shared with submitFacilitatesData.
     */
    @POST("ValidateFEDetails")
    Call<StageSubmissionRes> submitstages(@Body StagesSubmissionReq request);
}
