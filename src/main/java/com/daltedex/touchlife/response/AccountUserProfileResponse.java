/*
 * Exposes the user id and phone number of a profile response as strings cast from the base
 * response's named fields.
 */
package com.daltedex.touchlife.response;

import com.daltedex.touchlife.TouchlifeResponse;

public class AccountUserProfileResponse extends TouchlifeResponse {
    
    public String getUserId() {
        return (String) getField("userId");
    }
    
    /**
     * Gets user's phone number.
     */
    public String getPhone() {
        return (String) getField("phone");
    }
}
