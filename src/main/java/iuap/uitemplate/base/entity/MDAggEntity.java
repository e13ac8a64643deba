/*
 * Holds a metadata entity's component record and its business object aggregate side by side;
 * BOQueryServiceImpl sets both, and either stays null until its setter runs.
 */
package iuap.uitemplate.base.entity;

/**
 * A metadata entity together with its business object view.
 */
public class MDAggEntity {

    private MDComponentEntity mdComponent;
    private BOAggEntity boAggentity;

    public MDComponentEntity getMdComponent() {
        return mdComponent;
    }

    public void setMdComponent(MDComponentEntity mdComponent) {
        this.mdComponent = mdComponent;
    }

    public BOAggEntity getBoAggentity() {
        return boAggentity;
    }

    public void setBoAggentity(BOAggEntity boAggentity) {
        this.boAggentity = boAggentity;
    }
}
