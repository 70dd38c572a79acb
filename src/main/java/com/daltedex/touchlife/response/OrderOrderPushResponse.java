/*
 * Declares no accessors of its own; callers use only what the base response type provides.
 */
package com.daltedex.touchlife.response;

import com.daltedex.touchlife.TouchlifeResponse;

public class OrderOrderPushResponse extends TouchlifeResponse {
}
