/*
 * Request data for an activation instruction, held as five strings that the setters store and the
 * getters return. The only behaviour beyond storage is toString.
 */
package com.privevia.rechargesdk.model;

public class ObuReqActivation {
    private String coefficient;

    private String content;

    private String instructionCode;

    private String random;

    private String serialNo;

    public String getCoefficient() {
        return coefficient;
    }

    public String getContent() {
        return content;
    }

    public String getInstructionCode() {
        return instructionCode;
    }

    public String getRandom() {
        return random;
    }

    public String getSerialNo() {
        return serialNo;
    }

    public void setCoefficient(String coefficient) {
        this.coefficient = coefficient;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setInstructionCode(String instructionCode) {
        this.instructionCode = instructionCode;
    }

    public void setRandom(String random) {
        this.random = random;
    }

    public void setSerialNo(String serialNo) {
        this.serialNo = serialNo;
    }

    @Override
    public String toString() {
        // Lists the fields in a fixed order that differs from the declaration order, with each
        // value in single quotes, so an unset field prints as 'null'. A new field appears in this
        // output only if it is added here by hand.
        return "ObuReqActivation{" +
                "instructionCode='" + instructionCode + '\'' +
                ", serialNo='" + serialNo + '\'' +
                ", coefficient='" + coefficient + '\'' +
                ", random='" + random + '\'' +
                ", content='" + content + '\'' +
                '}';
    }
}
