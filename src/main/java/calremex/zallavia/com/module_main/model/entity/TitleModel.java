/*
 * Carries a left title, an int image identifier and an optional right-button title. The
 * two-argument constructor leaves rightBtnTitle null, so code reading it must allow for null.
 */
package calremex.zallavia.com.module_main.model.entity;

public class TitleModel {
    private String leftTitle;
    /**
     * Stored as given with no check; zero or any other int is accepted.
     */
    private int imageId;
    private String rightBtnTitle;

    public TitleModel(String leftTitle, int imageId) {
        this.leftTitle = leftTitle;
        this.imageId = imageId;
    }

    /**
     * Same as the two-argument form, plus rightBtnTitle.
     */
    public TitleModel(String leftTitle, int imageId, String rightBtnTitle) {
        this.leftTitle = leftTitle;
        this.imageId = imageId;
        this.rightBtnTitle = rightBtnTitle;
    }

    public String getLeftTitle() {
        return leftTitle;
    }

    public void setLeftTitle(String leftTitle) {
        this.leftTitle = leftTitle;
    }

    public int getImageId() {
        return imageId;
    }

    public void setImageId(int imageId) {
        this.imageId = imageId;
    }

    public String getRightBtnTitle() {
        return rightBtnTitle;
    }

    public void setRightBtnTitle(String rightBtnTitle) {
        this.rightBtnTitle = rightBtnTitle;
    }
}
