/*
 * Holds one text row of a message or form screen: a title, an optional value, a description, and
 * forward and must flags. The shorter constructors chain into the five-argument one, which fills
 * val with null when none is given and sets isForward true and isMust false.
 */
package calremex.zallavia.com.module_main.model.entity;

public class MessageItemEntity {

    /**
     * Unlike the other constructors, this one leaves isForward false, from its field initializer,
     * and every string null.
     */
    public MessageItemEntity(){

    }

    public MessageItemEntity(String title,String desp){
        this(title,desp,true,false);
    }

    public MessageItemEntity(String title,String val,String desp){
        this(title,val,desp,true,false);
    }

    public MessageItemEntity(String title,String desp,boolean isForward,boolean isMust){
        this(title,null,desp,isForward,isMust);
    }

    public MessageItemEntity(String title,String val,String desp,boolean isForward,boolean isMust){
        this.title = title;
        this.val = val;
        this.desp = desp;
        this.isForward =isForward;
        this.isMust = isMust;
    }

    private String title;
    private String val;
    private String desp;
    private boolean isMust = false;

    public boolean isMust() {
        return isMust;
    }

    public void setMust(boolean must) {
        isMust = must;
    }

    private boolean isForward = false;

    public boolean isForward() {
        return isForward;
    }

    public void setForward(boolean forward) {
        isForward = forward;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesp() {
        return desp;
    }

    public void setDesp(String desp) {
        this.desp = desp;
    }

    public String getVal() {
        return val;
    }

    public void setVal(String val) {
        this.val = val;
    }
}
