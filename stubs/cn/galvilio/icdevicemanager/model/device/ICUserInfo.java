// Stand-in for the device SDK's user profile (the SDK is not served): the fields the scale workers read.
package cn.galvilio.icdevicemanager.model.device;

import cn.galvilio.icdevicemanager.model.other.ICConstant;

public class ICUserInfo implements Cloneable {
    public ICConstant.ICPeopleType peopleType = ICConstant.ICPeopleType.ICPeopleTypeNormal;
    public ICConstant.ICBFAType bfaType = ICConstant.ICBFAType.ICBFATypeWLA07;
    public Integer height = 170;
    public ICConstant.ICSexType sex = ICConstant.ICSexType.ICSexTypeMale;
    public Integer age = 24;
    public Float weight = 60f;
    public ICConstant.ICWeightUnit weightUnit = ICConstant.ICWeightUnit.ICWeightUnitKg;
    public Integer weightDirection = 0;
    public Integer userIndex = 1;
    public Float targetWeight = 50f;

    public void setHeight(int height) {
        this.height = height;
    }

    public void setWeight(float weight) {
        this.weight = weight;
    }

    public void setSex(ICConstant.ICSexType sex) {
        this.sex = sex;
    }

    @Override
    public ICUserInfo clone() {
        try {
            return (ICUserInfo) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
