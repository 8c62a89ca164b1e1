package mtopsdk.mtop.domain;

/**
 * Stand-in for the MTOP SDK's answer formats (not served by any registry); sent as the "type" field.
 */
public enum JsonTypeEnum {
    JSON("json"), ORIGINALJSON("originaljson");

    private final String jsonType;

    JsonTypeEnum(String jsonType) {
        this.jsonType = jsonType;
    }

    public String getJsonType() {
        return jsonType;
    }
}
