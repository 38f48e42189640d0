/*
 * Holds the company's contact details, with only getters and setters and no checks.
 */
package calremex.zallavia.com.module_main.model.entity;

/**
 * The company behind the app, as shown in About us; isOpen 1 when its details may be shown.
 */
public class Company {
    private String companyName;
    /**
     * Telephone and fax are text, so leading zeros and plus signs survive.
     */
    private String telephone;
    private String email;
    private String fax;
    private String address;
    /**
     * An int, not a boolean; it reads 0 until set, so a Company never filled in does not meet the
     * rule that 1 means the details may be shown.
     */
    private int isOpen;

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getFax() {
        return fax;
    }

    public void setFax(String fax) {
        this.fax = fax;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public int getIsOpen() {
        return isOpen;
    }

    public void setIsOpen(int isOpen) {
        this.isOpen = isOpen;
    }
}
