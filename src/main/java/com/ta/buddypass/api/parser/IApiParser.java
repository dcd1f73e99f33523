/*
 * Declares the parsing operations that turn raw server response text into the app's bean objects
 * for API callers. Nearly every method takes the response string and returns one bean, a list of
 * beans or, for isValidForSharePost, a yes/no answer. setMyProfileData instead maps an already
 * built ProfileUserSM server model into a MyProfileBean. The interface has no access modifier, so
 * only types in the parser package can implement or refer to it.
 */
package com.ta.buddypass.api.parser;

import android.util.Pair;

import com.ta.buddypass.bean.AnnouncementPostBean;
import com.ta.buddypass.bean.AppVersionBean;
import com.ta.buddypass.bean.Badges;
import com.ta.buddypass.bean.CategoryBean;
import com.ta.buddypass.bean.CategoryBeanList;
import com.ta.buddypass.bean.ChatMessage;
import com.ta.buddypass.bean.ConversationsBean;
import com.ta.buddypass.bean.FacebookLikeBean;
import com.ta.buddypass.bean.FriendProfileBean;
import com.ta.buddypass.bean.FriendRequestReceivedBean;
import com.ta.buddypass.bean.FriendsBean;
import com.ta.buddypass.bean.ImageBean;
import com.ta.buddypass.bean.InvitationReceivedBean;
import com.ta.buddypass.bean.InvitationRequestStatus;
import com.ta.buddypass.bean.InvitationSentBean;
import com.ta.buddypass.bean.InvitedPeopleBean;
import com.ta.buddypass.bean.LoginRegisterBean;
import com.ta.buddypass.bean.MyProfileBean;
import com.ta.buddypass.bean.PostCommentBean;
import com.ta.buddypass.bean.UserSettingBean;
import com.ta.buddypass.rest.servermodels.ProfileUserSM;

import java.util.ArrayList;
import java.util.List;

/**
 * Parser interface for specificed method for Api callers.
 */
interface IApiParser {

    List<CategoryBeanList> homeCategoryParser(String result);
    ArrayList<InvitedPeopleBean> setInvitedPeopleList(String result);
    ArrayList<FacebookLikeBean> FacebookLikesParser(String result);
    CategoryBean categoryParserModel(String response);
    /**
     * Returns two lists from one chat response as a Pair: the images first and the chat messages
     * second.
     */
    Pair<List<ImageBean>, List<ChatMessage>> parseChatData(String response) ;
    List<ConversationsBean>  ConversationsParcer(String response);
    ArrayList<CategoryBean> categoryParser(String response);
    LoginRegisterBean loginRegisterParser(String response);
    MyProfileBean setMyProfileData(ProfileUserSM mProfileBean);
    List<FriendsBean> otherFriendListParser(String response);
    List<FriendsBean> friendListParser(String response);
    FriendProfileBean setFriendProfileData(String response);
    ArrayList<InvitationRequestStatus>getInvitationRequestStatus(String result);
    ArrayList<FriendRequestReceivedBean> setFriendRequestList(String result);
    UserSettingBean getUserSetting(String result);
    /**
     * Shares its return type with getUserSetting, so GPS settings are carried in the same
     * UserSettingBean as the other user settings.
     */
    UserSettingBean getGpsSetting(String result);
    ArrayList<PostCommentBean> setCommentsList(String result);
    ArrayList<PostCommentBean> setLikesList(String result);
    List<ChatMessage> parseChatResponse(String result);
    List<ChatMessage> parseGetChats(String result);
    ArrayList<AnnouncementPostBean> setAnnouncementPostList(String result);
    boolean isValidForSharePost(String result);
    Badges setBadgesCount(String result);
    AppVersionBean getAppVersion(String result);
    /**
     * The two received-invitation parsers differ in their declared return type: ArrayList here and
     * List in receivedInvitationList.
     */
    ArrayList<InvitationReceivedBean> receivedUsersInvitationList(String result);
    List<InvitationReceivedBean> receivedInvitationList(String result);
    ArrayList<InvitationSentBean>sentInvitationList(String result);
}
