/*
 * Outer class with no fields; it only contains GoldLogInfo. Each GoldLogInfo record holds before,
 * after and money as strings, a memo, and createtime as a long in seconds. Nothing here parses the
 * strings, so callers must convert them before doing arithmetic.
 */
package com.meldemex.redapplebook.newactivity.bean;

public class GoldLogBean {
    public static class GoldLogInfo {
        private String before;
        private String after;
        private String money;
        /** Unix time in seconds. */
        private long createtime;
        private String memo;

        public String getBefore() { return before; }
        public void setBefore(String before) { this.before = before; }
        public String getAfter() { return after; }
        public void setAfter(String after) { this.after = after; }
        public String getMoney() { return money; }
        public void setMoney(String money) { this.money = money; }
        public long getCreatetime() { return createtime; }
        public void setCreatetime(long createtime) { this.createtime = createtime; }
        public String getMemo() { return memo; }
        public void setMemo(String memo) { this.memo = memo; }
    }
}
