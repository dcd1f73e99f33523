/*
 * Keeps a static list of sent invitations and searches it to decide whether a given user may be
 * selected for an event.
 */
package com.ta.buddypass.invitation.fragment;

import com.ta.buddypass.bean.InvitationRequestStatus;
import com.ta.buddypass.bean.InvitationSentBean;

import java.util.ArrayList;

public class InvitationConstant {

	private static ArrayList<InvitationSentBean> SENT_INVITATION_LIST = new ArrayList<InvitationSentBean>();

	/**
	 * Both ids are trimmed and compared ignoring case, so event "E1 " matches " e1". It returns
	 * false as soon as any matching event entry lists the user, and true otherwise, including when
	 * the list is empty.
	 */
	public static boolean shouldDisableIfSelected(String eventid, String userid) {

		for (int i = 0; i < SENT_INVITATION_LIST.size(); i++) {
			if (SENT_INVITATION_LIST.get(i).getEvent_id().trim().equalsIgnoreCase(eventid.trim())) {

				ArrayList<InvitationRequestStatus> listStatus = SENT_INVITATION_LIST.get(i).getUserStatusList();

				for (int userlistpos = 0; userlistpos < listStatus.size(); userlistpos++) {
					if (listStatus.get(userlistpos).getUserId().trim().equalsIgnoreCase(userid.trim()))
						return false;
				}

			}
		}
		return true;
	}
}
