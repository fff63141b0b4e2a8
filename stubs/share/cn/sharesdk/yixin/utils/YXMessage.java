// Stand-in for ShareSDK's Yixin support: a message from the Yixin app, which never comes here.
// Replaces cn.sharesdk.yixin.utils.YXMessage.
package cn.sharesdk.yixin.utils;

public class YXMessage {
}
