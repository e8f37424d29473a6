/*
 * Carries the message-channel settings: which transports are on, the MQTT topic, QoS, keep-alive,
 * session cleaning and reconnect limits. A new instance takes its values from field initializers,
 * where the topic defaults to the logged-in user's id string read at construction time;
 * parseFromJson builds one from a server JSON object with per-key fallbacks.
 */
package gz.calrovia.weidong.logic.user.database.module;

import gz.calrovia.weidong.application.CalroviaApplication;

import org.json.JSONObject;

/**
 * 消息服务配置表实体
 */
public class MsgServerConfigProperties {

    /**
     * 是否开启 WebSocket
     */
    private boolean webSocket=true;
    /**
     * 是否开启 MQTT
     */
    private boolean mqtt=false;
    /**
     * MQTT 订阅的topic
     */
    private String mqttSubTopicNames=CalroviaApplication.getLoginUserIdString();
    /**
     * MQTT 的Qos
     */
    private String mqttSubTopicQos="0";
    /**
     * MQTT 的keepalive 时长
     */
    private int mqttKeepAlive=30;
    /**
     * MQTT连接建立的时候是否清除session
     */
    private boolean cleanSession=false;
    /**
     * 重连最大次数
     */
    private int reconnectionMax =5;
    /**
     * 重连延迟
     */
    private int reconnectionDelay =20;

    /**
     * The two transport switches use getIs/setIs accessor names, unlike the isCleanSession
     * accessor below.
     */
    public boolean getIsWebSocket() {
        return webSocket;
    }

    public void setIsWebSocket(boolean webSocket) {
        this.webSocket = webSocket;
    }

    public boolean getIsMqtt() {
        return mqtt;
    }

    public void setIsMqtt(boolean mqtt) {
        this.mqtt = mqtt;
    }

    public String getMqttSubTopicNames() {
        return mqttSubTopicNames;
    }

    public void setMqttSubTopicNames(String mqttSubTopicNames) {
        this.mqttSubTopicNames = mqttSubTopicNames;
    }

    public String getMqttSubTopicQos() {
        return mqttSubTopicQos;
    }

    public void setMqttSubTopicQos(String mqttSubTopicQos) {
        this.mqttSubTopicQos = mqttSubTopicQos;
    }

    public int getMqttKeepAlive() {
        return mqttKeepAlive;
    }

    public void setMqttKeepAlive(int mqttKeepAlive) {
        this.mqttKeepAlive = mqttKeepAlive;
    }

    public boolean isCleanSession() {
        return cleanSession;
    }

    public void setCleanSession(boolean cleanSession) {
        this.cleanSession = cleanSession;
    }

    public int getReconnectionMax() {
        return reconnectionMax;
    }

    public void setReconnectionMax(int reconnectionMax) {
        this.reconnectionMax = reconnectionMax;
    }

    public int getReconnectionDelay() {
        return reconnectionDelay;
    }

    public void setReconnectionDelay(int reconnectionDelay) {
        this.reconnectionDelay = reconnectionDelay;
    }

    /**
     * Returns null for a null object. A missing mqtt key gives true and a missing mqttSubTopicQos
     * key gives an empty string; the remaining keys fall back to 30, false, 5 and 20 as written.
     */
    public static MsgServerConfigProperties parseFromJson(JSONObject jsonObject) {
        if (jsonObject == null) return null;
        MsgServerConfigProperties config = new MsgServerConfigProperties();
        config.webSocket = jsonObject.optBoolean("webSocket", true);
        config.mqtt = jsonObject.optBoolean("mqtt", true);
        // The topic fallback calls getLoginUserIdString again at parse time, so it reflects
        // whichever user is logged in when parsing happens.
        config.mqttSubTopicNames = jsonObject.optString("mqttSubTopicNames", CalroviaApplication.getLoginUserIdString());
        config.mqttSubTopicQos = jsonObject.optString("mqttSubTopicQos", "");
        // optInt also accepts numeric strings, so "45" yields 45; a non-numeric value falls back
        // to the default just like a missing key.
        config.mqttKeepAlive = jsonObject.optInt("mqttKeepAlive", 30);
        config.cleanSession = jsonObject.optBoolean("cleanSession", false);
        config.reconnectionMax = jsonObject.optInt("reconnectionMax", 5);
        config.reconnectionDelay = jsonObject.optInt("reconnectionDelay", 20);
        return config;
    }
}
