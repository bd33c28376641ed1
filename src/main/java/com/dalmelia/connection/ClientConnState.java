/*
 * Holds per-connection counters and an acknowledged message id. The ack id is persisted in the
 * private SharedPreferences file "clientconn" under the key scope_ownerId. The constructor loads
 * the stored ack id. setAckId only raises it, and writes it back only when endpoint is the same
 * String object as scope. setScope saves the current value, clears the counters and loads the
 * value stored for the new scope.
 */
package com.dalmelia.connection;

import android.content.Context;
import android.content.SharedPreferences;

/** 
 * ClientConnState 维护客户端连接的状态数据
 */
final class ClientConnState {

    // context 用于获取SharedPreferences
    private Context context;

    // ownerId 所有者的id
    private String ownerId;

    // ackId 已被ack的报文id，按 scope 和 ownerId 持久化
    private long ackId;

    // seqId 报文序列id，只增不减
    private long seqId;

    public long retryCount;

    public long pendingCount;

    public boolean connected;

    public String endpoint; // 与 scope 为同一对象时才允许更新 ackId

    private String scope; // 作为保存 ackId 的键前缀

    private SharedPreferences prefs;

    public ClientConnState(Context context, String ownerId, String scope) {
        this.ownerId = ownerId;
        this.context = context;
        this.scope = scope;
        this.prefs = this.context.getSharedPreferences("clientconn",
                Context.MODE_PRIVATE);
        this.loadAckId();
    }

    private void loadAckId() {
        // A missing key yields 0; for example, scope "chat" and ownerId "42" read the key
        // "chat_42".
        this.ackId = prefs.getLong(String.format("%s_%s", scope, ownerId), 0);
    }

    private void saveAckId() {
        SharedPreferences.Editor edit = prefs.edit();
        edit.putLong(String.format("%s_%s", scope, ownerId), ackId);
        // commit writes synchronously on the calling thread.
        edit.commit();
    }

    /**
     * 返回当前 scope 下的 ack id
     * */
    protected final long getAckId() {
        return ackId;
    }

    /**
     * 
     * @param ackId
     *            被ack的报文id
     */
    protected final void setAckId(long ackId) { // 仅当 scope 与 endpoint 为同一对象时才设置
        // The scope check uses reference identity, not equals, so an equal but separate String in
        // endpoint blocks the update. Lower or equal ids are ignored, so within a scope the stored
        // value only rises through this method.
        if (ackId > this.ackId && scope == endpoint) {
            this.ackId = ackId;
            saveAckId();
        }
    }

    public final void setScope(String scope) {
        // Saving first keeps the old scope's value; reset clears the connection counters, and
        // ackId is then replaced by loadAckId.
        saveAckId();
        this.reset();
        this.scope = scope;
        loadAckId();
    }

    public final long getSeqId() {
        return seqId;
    }

    public final void setSeqId(long seqId) {
        // Lower values are ignored; only reset brings seqId back to 0.
        if (seqId > this.seqId) {
            this.seqId = seqId;
        }
    }

    public final String getOwnerId() {
        return ownerId;
    }

    public final void reset() {
        this.pendingCount = 0;
        this.seqId = 0;
        this.connected = false;
        this.retryCount = 0;
    }

}
