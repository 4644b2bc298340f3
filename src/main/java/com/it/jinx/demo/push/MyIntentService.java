/*
 * Receives push SDK callbacks, but only transmitted messages and notification clicks have any
 * effect. A transmitted payload is parsed from JSON into a PushBean, posted on the default
 * EventBus, and then acknowledged to the server as read over HTTP. A notification click sets the
 * static flag NetworkConst.isGT, which is state shared with other code.
 */
package com.it.jinx.demo.push;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTNotificationMessage;
import com.igexin.sdk.message.GTTransmitMessage;
import com.it.jinx.demo.constant.Net;
import com.it.jinx.demo.constant.NetworkConst;
import com.it.jinx.demo.model.PushBean;
import com.it.jinx.demo.utils.JXUtils;
import com.it.jinx.demo.utils.http.HttpListener;
import com.it.jinx.demo.utils.http.MNetHttp;

import org.greenrobot.eventbus.EventBus;

/**
 * 继承 GTIntentService 接收来自个推的消息<br>
 * onReceiveMessageData 处理透传消息<br>
 * onReceiveClientId 接收 cid <br>
 * onReceiveOnlineState cid 离线上线通知 <br>
 * onReceiveCommandResult 各种事件处理回执 <br>
 */
public class MyIntentService extends GTIntentService {

    @Override
    public void onReceiveServicePid(Context context, int pid) {

    }

    @Override
    public void onReceiveMessageData(Context context, GTTransmitMessage msg) {
        byte[] payload = msg.getPayload();
        // The bytes are decoded with the platform default charset before JSON parsing.
        PushBean pushBean = JSON.parseObject(new String(payload),PushBean.class);
        // The event is posted before the read receipt request is started.
        EventBus.getDefault().post(pushBean);
        //给予已读回执
        setRead(pushBean.getId());
    }

    @Override
    public void onReceiveClientId(Context context, String clientid) {
        // 获取ClientId(CID)
    }

    @Override
    public void onReceiveOnlineState(Context context, boolean online) {
        // 是否联网
    }

    @Override
    public void onReceiveCommandResult(Context context, GTCmdMessage cmdMessage) {
        // 发送上行消息结果反馈
    }

    @Override
    public void onNotificationMessageArrived(Context context, GTNotificationMessage gtNotificationMessage) {

    }

    @Override
    public void onNotificationMessageClicked(Context context, GTNotificationMessage gtNotificationMessage) {
        NetworkConst.isGT=true;
    }

    /**
     * 调用接口给已读回执
     */
    private void setRead(String id){
        // The request body carries status 1 and a one-element id list holding the message id.
        PushRead read=new PushRead();
        read.setStatus(1);
        read.getIdList().add(id);
        MNetHttp.getInstance().postMnRequest(Net.BASE_URL+ "/sysMessageInfo/updateStatusById", JSON.toJSONString(read), new HttpListener(){
            @Override
            public void success(Object msg) {
                // Success only logs the response, and fail ignores the error, so a lost receipt is
                // not retried.
                JXUtils.mLog(msg.toString());
            }
            @Override
            public void fail(String msg) {

            }
        });
    }
}
