/*
 * Groups a module id with the RequestPoint entries to be queried for that module.
 */
package calremex.zallavia.com.module_local.model.entity;

import java.util.List;

public class ModuleRequest {
    private int moduleId;
    /**
     * Stored and returned by reference, and null after the empty constructor.
     */
    private List<RequestPoint> requestPoints;

    public ModuleRequest() {
    }

    public ModuleRequest(int moduleId, List<RequestPoint> requestPoints) {
        this.moduleId = moduleId;
        this.requestPoints = requestPoints;
    }

    public int getModuleId() {
        return moduleId;
    }

    public void setModuleId(int moduleId) {
        this.moduleId = moduleId;
    }

    public List<RequestPoint> getRequestPoints() {
        return requestPoints;
    }

    public void setRequestPoints(List<RequestPoint> requestPoints) {
        this.requestPoints = requestPoints;
    }

}
