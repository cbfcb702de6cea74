// Stand-in for the one-key login SDK's result (the operator token). Never produced here.
package com.out.proxy.yjyz;

public class YJYZResult {
    private String tag;
    private String seqId;
    private String operator;

    public String getTag() {
        return tag;
    }

    public String getSeqId() {
        return seqId;
    }

    public String getOperator() {
        return operator;
    }
}
