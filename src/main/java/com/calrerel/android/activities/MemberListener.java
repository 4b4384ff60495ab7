/*
 * Callback contract for reacting when a single Member is chosen.
 */
package com.calrerel.android.activities;

import com.calrerel.android.models.Member;

/**
 * Listener notified when a member is selected.
 */
public interface MemberListener {
	public void onMemberSelected(Member member);
}
