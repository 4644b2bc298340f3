// Stand-in for the Getui push SDK (not served by Maven Central): a shown notification; the app
// reads nothing from it.
package com.igexin.sdk.message;

public class GTNotificationMessage {
}
