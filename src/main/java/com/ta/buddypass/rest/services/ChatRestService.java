/*
 * Declares the chat HTTP API as a Retrofit interface. Each method maps to one POST on a relative
 * path, resolved against the base URL of the Retrofit instance that builds the implementation, and
 * its single @Body argument becomes the request body through that instance's converter. Every
 * method returns an unexecuted Call, so no request is sent until the caller runs execute() or
 * enqueue(). Endpoints form a newer conversation set and an older set split into category chats
 * and private chats, and each reply is wrapped in ResponseModel, or ResponseModelChat for history.
 */
package com.ta.buddypass.rest.services;

import com.ta.buddypass.bean.ChatMessage;
import com.ta.buddypass.bean.ConversationsBean;
import com.ta.buddypass.bean.ImageBean;
import com.ta.buddypass.chat.models.Chat;
import com.ta.buddypass.chat.models.ChatInfo;
import com.ta.buddypass.chat.models.Member;
import com.ta.buddypass.chat.models.Message;
import com.ta.buddypass.rest.ResponseModel;
import com.ta.buddypass.rest.ResponseModelChat;
import com.ta.buddypass.rest.servermodels.BaseUserSM;
import com.ta.buddypass.rest.servermodels.ChatGetNewSM;
import com.ta.buddypass.rest.servermodels.ChatHistorySM;
import com.ta.buddypass.rest.servermodels.ChatMessageSM;
import com.ta.buddypass.rest.servermodels.ChatModel;
import com.ta.buddypass.rest.servermodels.ChatSentSM;
import com.ta.buddypass.rest.servermodels.DeleteChatUserSM;
import com.ta.buddypass.rest.servermodels.SearchGroupChatSM;
import com.ta.buddypass.rest.servermodels.UserCategorySM;
import com.ta.buddypass.rest.servermodels.UserChatCategorySM;
import com.ta.buddypass.rest.servermodels.UserChatLimitOffsetSM;
import com.ta.buddypass.rest.servermodels.UserChatMessageSM;
import com.ta.buddypass.rest.servermodels.UserChatMuteSM;
import com.ta.buddypass.rest.servermodels.UserChatSM;
import com.ta.buddypass.rest.servermodels.UserMembersSM;
import com.ta.buddypass.rest.servermodels.UserNewChatMessageSM;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Has no state of its own, and each Call it hands out can run only once, so a retry needs clone()
 * or a fresh method call.
 */
public interface ChatRestService {
    //CHAT 2.0

    /*GROUPS*/
    @POST("bp_chat_conversation_screen")
    Call<ResponseModel<ArrayList<ConversationsBean>>> getChatConversation(@Body BaseUserSM baseUserSM);

    /**
     * The reply payload is typed as Object, so the caller can only check the wrapper's result and
     * message, not use any data.
     */
    @POST("bp_delete_chat")
    Call<ResponseModel<Object>> deleteChatConversation(@Body DeleteChatUserSM deletePublicChat);

    /**
     * History is the only call here wrapped in ResponseModelChat, whose two type arguments carry a
     * list of ImageBean alongside the list of ChatMessage.
     */
    @POST("bp_get_chat_data")
    Call<ResponseModelChat<List<ImageBean>, List<ChatMessage>>> getChatHistory(@Body ChatHistorySM chatHistorySM);

    /**
     * Replies with a single ChatMessage, unlike the older chatCreateMessage, whose payload is
     * untyped.
     */
    @POST("bp_send_message")
    Call<ResponseModel<ChatMessage>> sendChat(@Body ChatSentSM chatSentSM);

    /**
     * Takes its own body type and returns messages only, without the image list that history
     * carries.
     */
    @POST("bp_get_unread_chat_data")
    Call<ResponseModel<List<ChatMessage>>> getNewChat(@Body ChatGetNewSM chatGetNewSM);



    /*CHAT 1.0*/

    //CREATE/GET CHAT MESSAGES
    @POST("chat_create_message")
    Call<ResponseModel<Object>> chatCreateMessage(@Body UserChatMessageSM message);

    /**
     * As with chatCreateMessage, the payload is Object, so only the wrapper's result and message
     * tell the caller whether the mute was applied.
     */
    @POST("chat_user_mute")
    Call<ResponseModel<Object>> chatUserMute(@Body UserChatMuteSM muteSM);


    //CURRENT USER CATEGORIES CHAT
    @POST("chat_get_by_category_and_country")
    Call<ResponseModel<Chat>> getChatByCategoryAndCountry(@Body UserCategorySM categorySM);

    /**
     * Same body and result type as the country lookup above, so only the endpoint path decides
     * whether the chat is picked by country or by distance.
     */
    @POST("chat_get_by_category_and_distance")
    Call<ResponseModel<Chat>> getChatByCategoryAndDistance(@Body UserCategorySM categorySM);

    //ALL CATEGORIES CHAT
    @POST("chat_get_list_by_category")
    Call<ResponseModel<ArrayList<ChatInfo>>> getChatInfoByCategory(@Body UserCategorySM categorySM);


    /**
     * Returns members as an ArrayList, so the caller can keep the list and change it in place.
     */
    @POST("chat_get_members")
    Call<ResponseModel<ArrayList<Member>>> getChatMembers(@Body UserChatCategorySM userChatCategorySM);

    /**
     * Takes the same UserChatCategorySM as getChatMembers, so one request object can build both
     * calls.
     */
    @POST("chat_get_messages")
    Call<ResponseModel<ArrayList<Message>>> getChatMessages(@Body UserChatCategorySM userChatCategorySM);



    //PRIVATE CHATS
    //CREATE PRIVATE CHATS
    @POST("private_chat_create")
    Call<ResponseModel<ChatModel>> createNewPrivateChat(@Body UserMembersSM userMembersSM);

    //LEAVE PRIVATE CHAT
    @POST("private_chat_leave")
    Call<ResponseModel<Object>> leavePrivateChat(@Body UserChatSM userChatSM);

    //CREATE PRIVATE CHAT MESSAGE
    @POST("private_chat_send_message")
    Call<ResponseModel<ChatMessageSM>> createNewPrivateChatMessage(@Body UserNewChatMessageSM userNewChatMessageSM);

    //GET CHATS/MESSAGES
    @POST("private_chat_get_chats")
    Call<ResponseModel<ArrayList<ChatModel>>> getPrivateChatList(@Body SearchGroupChatSM searchSM);

    /**
     * Reads one private chat by the chat named in UserChatSM, the same body type that
     * leavePrivateChat sends.
     */
    @POST("private_chat_get_chat")
    Call<ResponseModel<ChatModel>> getPrivateChatById(@Body UserChatSM userChatSM);

    /**
     * Pages through messages using the limit and offset in UserChatLimitOffsetSM, and its items
     * are ChatMessageSM, the type createNewPrivateChatMessage also returns.
     */
    @POST("private_chat_get_messages")
    Call<ResponseModel<ArrayList<ChatMessageSM>>> getPrivateChatMessages(@Body UserChatLimitOffsetSM userChatLimitOffsetSM);
}
