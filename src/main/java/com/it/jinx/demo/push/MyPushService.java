/*
 * Subclasses the push SDK's PushService without changes, inheriting all its behavior.
 */
package com.it.jinx.demo.push;

import com.igexin.sdk.PushService;

public class MyPushService extends PushService {

}
