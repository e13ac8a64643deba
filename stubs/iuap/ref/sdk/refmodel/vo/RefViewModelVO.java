package iuap.ref.sdk.refmodel.vo;

/**
 * Stand-in for the reference SDK's view model, posted to and answered by a reference service.
 */
public class RefViewModelVO {

    private String refCode;
    private String refName;
    private String refModelUrl;
    private Boolean isNotLeafSelected;

    public String getRefCode() {
        return refCode;
    }

    public void setRefCode(String refCode) {
        this.refCode = refCode;
    }

    public String getRefName() {
        return refName;
    }

    public void setRefName(String refName) {
        this.refName = refName;
    }

    public String getRefModelUrl() {
        return refModelUrl;
    }

    public void setRefModelUrl(String refModelUrl) {
        this.refModelUrl = refModelUrl;
    }

    public Boolean getIsNotLeafSelected() {
        return isNotLeafSelected;
    }

    public void setIsNotLeafSelected(Boolean isNotLeafSelected) {
        this.isNotLeafSelected = isNotLeafSelected;
    }
}
