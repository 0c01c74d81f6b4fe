/*
 * Implements Chat, which declares no methods; the constructor receives a context and three
 * services but stores none of them.
 */
package com.bralevo.middle.chat;

import android.content.Context;

import com.bralevo.middle.data.Repository;
import com.bralevo.middle.geturls.GetUrls;
import com.bralevo.middle.userservice.UserService;

public class ChatImpl implements Chat {
    public ChatImpl(Context context, Repository repository, GetUrls getUrls, UserService userService) {
    }
}
