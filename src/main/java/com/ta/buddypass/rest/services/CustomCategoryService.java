/*
 * Declares the Retrofit endpoints for custom categories: creating, reading, updating, deleting and
 * reordering them; listing, joining and leaving them; managing members, admins, payments and
 * notifications; and reading the friends list. Each method builds an unexecuted POST Call whose
 * body is its one @Body argument, and the reply is always wrapped in ResponseModel. Several paths
 * are declared twice with different body or result types, so which method the caller picks decides
 * the JSON that is sent and how the reply is typed.
 */
package com.ta.buddypass.rest.services;

import com.ta.buddypass.bean.CategoryBean;
import com.ta.buddypass.bean.FriendsBean;
import com.ta.buddypass.rest.ResponseModel;
import com.ta.buddypass.rest.servermodels.CategoryCountersModelSM;
import com.ta.buddypass.rest.servermodels.CategoryTargetSM;
import com.ta.buddypass.rest.servermodels.FilteredCustomUserCategorySM;
import com.ta.buddypass.rest.servermodels.FilteredLimitCategoryMembersSM;
import com.ta.buddypass.rest.servermodels.NewCustomCategorySM;
import com.ta.buddypass.rest.servermodels.PayCustomCategorySM;
import com.ta.buddypass.rest.servermodels.PayedCountersModelSM;
import com.ta.buddypass.rest.servermodels.PromoteUserSM;
import com.ta.buddypass.rest.servermodels.SignUpUserCategorySM;
import com.ta.buddypass.rest.servermodels.SubmitCountersModelSM;
import com.ta.buddypass.rest.servermodels.SubmitUserGoingCategorySM;
import com.ta.buddypass.rest.servermodels.UpdateCategorySM;
import com.ta.buddypass.rest.servermodels.UserCategoryChangeStateSM;
import com.ta.buddypass.rest.servermodels.UserCategoryLimitOffsetSM;
import com.ta.buddypass.rest.servermodels.UserCategoryOrderSM;
import com.ta.buddypass.rest.servermodels.UserCategorySM;
import com.ta.buddypass.rest.servermodels.UserFilteredCategorySM;
import com.ta.buddypass.rest.servermodels.UserLimitOffsetSM;
import com.ta.buddypass.rest.servermodels.UserVisibilityFilteredCategorySM;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Holds no state, and most methods take UserCategorySM, so one request object naming the category
 * can feed any of those calls.
 */
public interface CustomCategoryService {

    //CREATE/GET/UPDATE/DELETE CUSTOM CATEGORY
    @POST("create_custom_category")
    Call<ResponseModel<CategoryBean>> createCustomCategory(@Body NewCustomCategorySM createCategoryBean);

    /**
     * Like getCategoryById and updateCategoryData, it returns a full CategoryBean, which lets the
     * caller refresh a category from any of these replies.
     */
    @POST("find_custom_category")
    Call<ResponseModel<CategoryBean>> getCategory(@Body UserCategorySM userCategorySM);

    /**
     * Sends UpdateCategorySM rather than the NewCustomCategorySM that creation uses, and returns
     * the category as the server now holds it.
     */
    @POST("update_custom_category")
    Call<ResponseModel<CategoryBean>> updateCategoryData(@Body UpdateCategorySM updateCategorySM);

    /**
     * The payload is untyped, so the caller learns the outcome only from the wrapper's result and
     * message.
     */
    @POST("delete_custom_category")
    Call<ResponseModel<Object>> deleteCategory(@Body UserCategorySM userCategorySM);

    /**
     * The new order travels in UserCategoryOrderSM, and the caller gets no list back, so any local
     * order has to be applied by the caller.
     */
    @POST("reorder_categories")
    Call<ResponseModel<Object>> reorderCategoryList(@Body UserCategoryOrderSM userCategoryListSM);

    /**
     * Same body and result type as getCategory; only the path differs.
     */
    @POST("get_category_by_id")
    Call<ResponseModel<CategoryBean>> getCategoryById(@Body UserCategorySM userCategorySM);

    /**
     * Returns the counters in CategoryCountersModelSM, separate from the CategoryBean that the
     * other reads return.
     */
    @POST("category_counters")
    Call<ResponseModel<CategoryCountersModelSM>> getCategoryCounters(@Body UserCategorySM userCategorySM);



    //CUSTOM CATEGORY LIST
    @POST("get_custom_category_list")
    Call<ResponseModel<ArrayList<CategoryBean>>> getCustomCategoryList(@Body UserLimitOffsetSM userLimitOffsetSM);

    /**
     * Posts to the same path as getCustomCategoryList, but with FilteredCustomUserCategorySM, so
     * the filter fields reach the server only through this method.
     */
    @POST("get_custom_category_list")
    Call<ResponseModel<ArrayList<CategoryBean>>> getFilteredCustomCategoryList(@Body FilteredCustomUserCategorySM userFilteredCustomCategorySM);

    /**
     * Shares its path with getFriendCategory; the body type alone decides whether the visibility
     * filter of UserVisibilityFilteredCategorySM is sent.
     */
    @POST("get_all_user_favorite_category")
    Call<ResponseModel<ArrayList<CategoryBean>>> getAllUserCategory(@Body UserFilteredCategorySM userFilteredCustomCategorySM);

    /**
     * Same path and result type as getAllUserCategory, but it serializes
     * UserVisibilityFilteredCategorySM instead.
     */
    @POST("get_all_user_favorite_category")
    Call<ResponseModel<ArrayList<CategoryBean>>> getFriendCategory(@Body UserVisibilityFilteredCategorySM userVisibilityFilteredCustomCategorySM);


    //REPORT/JOIN/LEAVE CUSTOM CATEGORY
    @POST("report_custom_category")
    Call<ResponseModel<Object>> reportCategory(@Body UserCategorySM userCategorySM);

    /**
     * Joining sends SignUpUserCategorySM, while leaveCategory needs only UserCategorySM.
     */
    @POST("join_custom_category")
    Call<ResponseModel<Object>> joinCategory(@Body SignUpUserCategorySM signUpUserCategoryBean);

    /**
     * Returns no data, so the caller has to update any local membership state itself.
     */
    @POST("leave_custom_category")
    Call<ResponseModel<Object>> leaveCategory(@Body UserCategorySM userCategorySM);


    //CHANGE GROUP NOTIFICATION STATE
    @POST("category_switch_notification")
    Call<ResponseModel<Object>> changeGroupNotificationState(@Body UserCategoryChangeStateSM userCategoryChangeStateSM);



    //SUBMIT CUSTOM CATEGORY, VIEW CUSTOM CATEGORY MEMBERS and CHANGE USER RIGHTS
    @POST("submit_custom_category")
    Call<ResponseModel<SubmitCountersModelSM>> submitCustomCategoryForAdmin(@Body SubmitUserGoingCategorySM submitUserGoingCategoryBean);

    /**
     * Same path and body as submitCustomCategoryForAdmin, but the payload is typed as Object, so
     * any counters in the reply are not read as SubmitCountersModelSM.
     */
    @POST("submit_custom_category")
    Call<ResponseModel<Object>> submitCustomCategory(@Body SubmitUserGoingCategorySM submitUserGoingCategoryBean);

    /**
     * Pages through members with the limit and offset in UserCategoryLimitOffsetSM, and returns
     * FriendsBean items like getFriendsList.
     */
    @POST("get_custom_category_members")
    Call<ResponseModel<ArrayList<FriendsBean>>> getCustomCategoryMembers(@Body UserCategoryLimitOffsetSM userCategoryLimitOffsetSM);

    /**
     * Same path and item type as getCustomCategoryMembers; only FilteredLimitCategoryMembersSM
     * carries filter fields.
     */
    @POST("get_custom_category_members")
    Call<ResponseModel<ArrayList<FriendsBean>>> getFilteredCategoryMembers(@Body FilteredLimitCategoryMembersSM filteredLimitCategoryMembersSM);

    /**
     * Admin rights are changed on the path admin_custom_category; the payload is untyped, so only
     * the wrapper reports success.
     */
    @POST("admin_custom_category")
    Call<ResponseModel<Object>> promoteUser(@Body PromoteUserSM promoteUserSM);


    //KICK USER FROM CUSTOM CATEGORY
    @POST("kick_user_from_custom_category")
    Call<ResponseModel<Object>> kickUserFromCategory(@Body CategoryTargetSM categoryTargetSM);


    //PAYING FOR CUSTOM CATEGORY
    @POST("pay_custom_category")
    Call<ResponseModel<PayedCountersModelSM>> payCustomCategory(@Body PayCustomCategorySM payCustomCategorySM);

    //CLEAR PAYED STATUSES FOR CUSTOM CATEGORY
    @POST("reset_payed_statuses")
    Call<ResponseModel<Object>> resetPayedStatuses(@Body UserCategorySM userCategorySM);


    //GET USER'S FRIENDS LIST
    @POST("friends_list")
    Call<ResponseModel<ArrayList<FriendsBean>>> getFriendsList(@Body UserCategorySM userCategorySM);


    //DELETE HOME SCREEN CATEGORY
    @POST("delete_user_category_favorite")
    Call<ResponseModel<Object>> deleteHomeCategory(@Body UserCategorySM userCategorySM);


    //MARK CUSTOM CATEGORY AS CHECKED
    @POST("mark_custom_category_as_checked")
    Call<ResponseModel<Object>> setCustomCategoryAsChecked(@Body UserCategorySM userCategorySM);
}
