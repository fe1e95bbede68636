/*
 * Carries one user's profile as returned by the user-info request, with the code and msg fields
 * inherited from MessageResponse. The presenter keeps it for the viewed user, and for the
 * signed-in user's own profile it reads only the coin field.
 */
package com.zenlemex.chatapp.friends.model;

import com.zenlemex.chatapp.model.response.FamilyCreateResponse;

import java.util.List;
import java.util.Map;

import lib.core.base.net.response.MessageResponse;

public class OtherUserBean extends MessageResponse {
    public String id;
    public String beautyId;
    public String nickname;
    public String remark;
    public String headPic;
    public String city;
    public int hideLocation;
    public int userStatus;
    /**
     * Flipped locally by the presenter once a block or unblock request succeeds.
     */
    public boolean isAttention;
    public boolean isBlock;
    public String dvUrl;
    public List<String> gallery;
    public int defaultTab;
    public boolean hasMoment;
    public String sex;
    public String videoAuth;
    public String videoBean;
    public String videoPrice;
    public String voiceAuth;
    public String voiceBean;
    public String voicePrice;
    /**
     * For the signed-in user's own profile, this is copied into UserInfoConfig as the coin
     * balance.
     */
    public long coin;
    public Map<String, String> extraData;
    public Map<String, String> extraConfig;
    public FamilyCreateResponse family;
    public AngelInfo angel;
    public String headerExtra;
}
