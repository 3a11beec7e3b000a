/*
 * Carrier for an encrypted vehicle-info payload together with its coefficient and random value.
 * The setters store these as strings, and toString prints each one in single quotes, so unset
 * fields show as 'null'.
 */
package com.privevia.rechargesdk.model;

public class ObuVehicleCipherInfo {
    private String coefficient;

    private String content;

    private String random;

    public String getCoefficient() {
        return coefficient;
    }

    public String getContent() {
        return content;
    }

    public String getRandom() {
        return random;
    }

    public void setCoefficient(String coefficient) {
        this.coefficient = coefficient;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setRandom(String random) {
        this.random = random;
    }

    @Override
    public String toString() {
        return "ObuVehicleCipherInfo{" +
                "coefficient='" + coefficient + '\'' +
                ", random='" + random + '\'' +
                ", content='" + content + '\'' +
                '}';
    }
}
