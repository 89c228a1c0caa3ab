/*
 * Collects the endpoint strings that the app hands to NetworkUtil. Most are built at class load by
 * appending a path to IP, so changing IP moves all of them together. The catalog, media and
 * download entries are absolute and do not depend on IP. A trailing '?' marks an endpoint that
 * callers extend with query parameters, and a trailing '/' marks one extended with a path segment
 * or file name.
 */
package com.selravo.get.getpass.utils;

public class Url {

    public static final String IP = "https://services.example/app/services.ashx?";
    /**
     * This is only a base folder, so a file name has to be appended to reach an image.
     */
    public static final String ACHIEVER_IMAGE = "https://www.media.example/Upload/APPDATA/achievers/";


    /**
     * Constants that end in '?' let name=value pairs be appended directly after them. Those
     * without it, such as ARTICLE_OF_INTEREST, simply end at the path.
     */
    public static final String LOGIN = IP + "userlogin.php?";
    public static final String SIGN_UP = IP + "data.php?";
    public static final String UPDATE_LIFESTYLE = IP + "lifestyle/twm?";
    public static final String UPDATE_PROFILE = IP + "profile/updateprofile?";
    public static final String LIFESYLE_DETAIL = IP + "lifestyledetails/client?";
    public static final String WEIGH_IN = IP + "weighIn/selectWeighIn?";
    public static final String INSERT_WEIGH_IN_PROGRESS = IP + "weighIn/insertProgress?";
    public static final String TEST_STATUS = IP + "getteststatus/test?";
    public static final String ARTICLE_OF_INTEREST = IP + "articlelist/articlelistmaster";
    public static final String DATE_WISE_SCORE = IP + "performanceScore/datePerformanceScore?";
    public static final String RESET_TEST_STATUS = IP + "cleartest/clear?";
    public static final String REVIEW_RESULT = IP + "getanswers/seeanswer?";
    public static final String EVERYDAY_DELETE_FOOD = IP + "modifyFood/deleteFood";
    public static final String EDIT_FOOD_QTY_TIME = IP + "modifyFoods/editQntytime";
    public static final String DELETE_NEW_FOOD = IP + "newFood/delnewfood";
    public static final String PARTNERS_ACCOUNT = IP + "couplesignup/coupleclient?";
    public static final String MESSAGE_HISTORY = IP + "commentcare/comments?";
    public static final String SEND_CHAT_MESSAGE = IP + "commentcare/question";
    public static final String FINAL_RESULT = IP + "testrecord/record?";
    public static final String MEDICAL_HISTORY = IP + "madicalhistory/twm";
    public static final String MEDICAL_HISTORY_DETAIL = IP + "medicaldetails/client?";
    public static final String ATTACHED_REPORTS = IP + "fileupload/getfiles?";
    public static final String ATTACH_FILE = IP + "fileupload/upload";
    public static final String MAKE_PAYMENT = IP + "makepayment/twm?";
    public static final String PAYMENT_SUCCESS_FAIL = IP + "payment/twm?";
    public static final String CHECK_UPDATE = IP + "checkforpaid/checkupdate?";
    /**
     * Resolves to the same string as EVERYDAY_DELETE_FOOD, so both names reach one endpoint.
     */
    public static final String DIET_DELETE_FOOD = IP + "modifyFood/deleteFood";
    public static final String DIET_INSERT_FOOD = IP + "addFood/insertFood";
    public static final String WHOLE_FOOD_LIST = IP + "allFood/wholeFoods";
    public static final String MY_DIET_ADVICE = IP + "dietAdvice/dietpdf";
    /**
     * Ends in '/', so a further path segment is appended here rather than query parameters.
     */
    public static final String EVERYDAY_FOOD = IP + "everyDayFood/";
    public static final String INSERT_SCHEDULE = IP + "schedulecall/insertschedule?";
    public static final String REMOVE_SCHEDULE = IP + "schedulecall/removeshedule?";
    public static final String ALREADY_SCHEDULE = IP + "schedulecall/alreadyschedule";
    public static final String MACROS_TODAY = IP + "getAllCalories/calories";
    public static final String INSERT_DINNER_CEREAL_TIMING = IP + "dinner/insertDinner";
    public static final String GET_DINNER_CEREAL = IP + "dinner/getDinnerTime?";
    public static final String GET_BY_EMAIL = IP + "healthcareweight/details?";
    public static final String SCORE_OF_WEEK = IP + "score/getScoreOfTheWeek?";
    public static final String CHECKFOODDAIRY = IP + "fooddairy/checkentry?";
    public static final String REFER_A_FRIEND = IP + "referafriend/refer?";
    public static final String REDEEM_COUPON = IP + "coupon/getCoupon?";
    public static final String ALREADY_FILLED_FOOD_DIARY = IP + "totalfood/client?";
    public static final String DELETE_EXCERCISE = IP + "trackCalorie/deleteExcercise?";
    public static final String ALL_EXCERCISE = IP + "allexercise/exercise";
    public static final String ALL_SUGGESTEXCERCISE = IP + "everyDayExercise/suggest?";
    public static final String INSERT_EXERCISE = IP + "trackCalorie/insertExcercise?";
    public static final String RATE_SCORE = IP + "getanswers/ratesocre?";
    public static final String ADD_NEW_FOOD = IP + "newFood/foodNotInDatabase?";
    public static final String EXCERCISE_DATE_WISE = IP + "datewise/exercise?";
    public static final String CALL_HISTORY = IP + "schedulecall/clientwisealreadyschedule?";
    /**
     * Uses plain http on a different host from ACHIEVER_IMAGE, and the diet file name is appended
     * to this folder.
     */
    public static final String DOWNLOAD_MY_DIET_ADVICE = "http://media.example/Upload/APPDATA/DietAdvice/";
    public static final String CALCULATE_TODAYS_SCORE = IP + "todayScore/calculateTodayScore";
    /**
     * ALL_LOCTION, ALL_CLIENT and ALL_CITY already carry one fixed query parameter, so anything
     * added must start with '&' rather than '?'.
     */
    public static final String ALL_LOCTION = IP + "locationlist.php?xstring=ha";
    public static final String ALL_CLIENT = IP + "customerlist.php?xstring=ha";
    public static final String ALL_CITY = IP + "citylist.php?xstring=ha";
    /**
     * The catalog endpoints use their own http host and ignore IP. ALL_NEW and PRODUCTDETAIL end
     * in '/' for an appended path segment, while All_NEWPROD and ALL_MUSTHAVE are complete as
     * written.
     */
    public static final String ALL_NEW = "http://catalog.example/public/subcategoriesproducts/";
    public static final String All_NEWPROD = "http://catalog.example/public/lalestproducts";
    public static final String PRODUCTDETAIL = "http://catalog.example/public/productdetails/";
    public static final String ALL_MUSTHAVE = "http://catalog.example/public/musthave";
    /**
     * This one is built on IP again and ends in '?' for appended query parameters.
     */
    public static final String ALL_ACHIEVERS = IP + "membermaster.php?";

}
