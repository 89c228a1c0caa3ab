/*
 * Holds shared string keys, permission and crop request codes, and mutable static fields that act
 * as process-wide state for the signed-in staff member and the leave form. Any code can read or
 * overwrite these fields, and nothing here resets them.
 */
package com.selravo.get.getpass.utils;

public class Constants {

    public static final String USER_DETAIL = "user_detail";
    public static final String FCM_ID = "fcm_id";
    public static final String IS_NOTIFICATION = "is_notification";
    /**
     * branchId starts as an empty string, while userId, ceckmeeting and staffType start at 0 until
     * something assigns them.
     */
    public static String branchId = "";
    public static int userId,ceckmeeting;
    public static int staffType;
    public static String clientid;
    static public Boolean leaveStartingDateStatus  = false;
    static public Boolean leaveEndingDateStatus = false;
    static public String leaveStartingDateString;
    static public String leaveEndingDateString;
    static public Boolean leaveHalfDayStatus = false;
    /**
     * availableLeave and availableLeaveWithIncrement are boxed types that start as null, so
     * unboxing either one before it is assigned throws NullPointerException.
     */
    static public Double availableLeave;
    static public Integer availableLeaveWithIncrement;

    static public int statusCode;
    static public String staffName;
    static public String staffEmailId;
    static public String  staffContactNumber;
    static public int staffBranchId ;

    public static boolean unAuthorised;
    public static final String IMAGE_PATH = "imgpath";
    public static String IMAGE_PATHNEW;
    public static final int CAMERA_EXTERNAL_STORAGE_REQUEST_CODE = 200;
    public static final int WRITE_EXTERNAL_STORAGE_REQUEST_CODE = 100;
    public static final int ACCESS_COARSE_LOCATION_EXTERNAL_STORAGE_REQUEST_CODE = 300;
    public static final int ACCESS_COARSE_Record_REQUEST_CODE = 400;
    public static final int PHONECALL_CODE = 600;
    public static final int CROP_REQ = 22;
}
