/*
 * Holds one person's questionnaire answers as plain fields. The constructor fills them all at
 * once, and the accessors read or change them one at a time. No value is checked or converted,
 * since each accessor reads or writes its field directly. The fields have package access, so other
 * classes in this package can reach them without the accessors.
 */
package eu.obbenia.datamodel.Questionnaire;

public class CommuterQuestionnaire {
    /**
     * Kept as text here, unlike the Integer user id in Resource.
     */
    String userid;
    // An Integer, as in Resource: the age is null when its answer is not a whole number.
    Integer age;
    String gender;
    String countryorigin;
    String countryresidence;
    String areacharacteristics;
    String livingareachar;
    String status;
    String occupation;
    String maritalstatus;
    /**
     * Number of children is held as text, not as a count; nothing parses it, so any string,
     * including null, is stored as given.
     */
    String numberofchildren;

    /**
     * Each remaining answer is a primitive, so it can never hold null; every int passed in,
     * including a negative one, is kept without a range check.
     */
    int driverLicenceyears;
    boolean drivingexposure;
    /**
     * No scale is enforced for the frequency and risk answers, so the value passed in is the value
     * returned.
     */
    int drivingfrequency;
    int publictransportfrequency;
    int risk;
    int speeding;
    /**
     * Two independent flags: both, either or neither may be true.
     */
    boolean extremeeventsman;
    boolean extremeeventsnature;
    int extremereaction;

    /**
     * Arguments are taken in order and copied straight into the fields of the same names, so
     * swapping two adjacent int or boolean arguments still compiles but stores those answers in
     * each other's fields.
     */
    public CommuterQuestionnaire(String userid,Integer age, String gender, String countryorigin, String countryresidence,
                                 String areacharacteristics, String livingareachar, String status, String occupation,
                                 String maritalstatus, String numberofchildren, int driverLicenceyears,
                                 boolean drivingexposure, int drivingfrequency, int publictransportfrequency,
                                 int risk, int speeding, boolean extremeeventsman, boolean extremeeventsnature,
                                 int extremereaction){
        this.userid = userid;
        this.age=age;
        this.gender = gender;
        this.countryorigin =countryorigin;
        this.countryresidence = countryresidence;
        this.areacharacteristics = areacharacteristics;
        this.livingareachar = livingareachar;
        this.status = status;
        this.occupation = occupation;
        this.maritalstatus = maritalstatus;
        this.numberofchildren = numberofchildren;
        this.driverLicenceyears = driverLicenceyears;
        this.drivingexposure = drivingexposure;
        this.drivingfrequency = drivingfrequency;
        this.publictransportfrequency = publictransportfrequency;
        this.risk = risk;
        this.speeding = speeding;
        this.extremeeventsman = extremeeventsman;
        this.extremeeventsnature = extremeeventsnature;
        this.extremereaction = extremereaction;
    }

    /**
     * May return null, and unboxing that result into an int throws a NullPointerException.
     */
    public Integer getAge() {
        return age;
    }

    public void setAge(Integer age) {
        this.age = age;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getCountryorigin() {
        return countryorigin;
    }

    public void setCountryorigin(String countryorigin) {
        this.countryorigin = countryorigin;
    }

    public String getCountryresidence() {
        return countryresidence;
    }

    public void setCountryresidence(String countryresidence) {
        this.countryresidence = countryresidence;
    }

    public String getAreacharacteristics() {
        return areacharacteristics;
    }

    public void setAreacharacteristics(String areacharacteristics) {
        this.areacharacteristics = areacharacteristics;
    }

    public String getLivingareachar() {
        return livingareachar;
    }

    public void setLivingareachar(String livingareachar) {
        this.livingareachar = livingareachar;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getOccupation() {
        return occupation;
    }

    public void setOccupation(String occupation) {
        this.occupation = occupation;
    }

    public String getMaritalstatus() {
        return maritalstatus;
    }

    public void setMaritalstatus(String maritalstatus) {
        this.maritalstatus = maritalstatus;
    }

    public String getNumberofchildren() {
        return numberofchildren;
    }

    /**
     * Accepts any text, so a value read back is not guaranteed to be a number.
     */
    public void setNumberofchildren(String numberofchildren) {
        this.numberofchildren = numberofchildren;
    }

    public int getDriverLicenceyears() {
        return driverLicenceyears;
    }

    public void setDriverLicenceyears(int driverLicenceyears) {
        this.driverLicenceyears = driverLicenceyears;
    }

    /**
     * Boolean answers use is-prefixed getters, the JavaBeans form for a primitive boolean.
     */
    public boolean isDrivingexposure() {
        return drivingexposure;
    }

    public void setDrivingexposure(boolean drivingexposure) {
        this.drivingexposure = drivingexposure;
    }

    public int getDrivingfrequency() {
        return drivingfrequency;
    }

    public void setDrivingfrequency(int drivingfrequency) {
        this.drivingfrequency = drivingfrequency;
    }

    public int getPublictransportfrequency() {
        return publictransportfrequency;
    }

    public void setPublictransportfrequency(int publictransportfrequency) {
        this.publictransportfrequency = publictransportfrequency;
    }

    public int getRisk() {
        return risk;
    }

    public void setRisk(int risk) {
        this.risk = risk;
    }

    public int getSpeeding() {
        return speeding;
    }

    public void setSpeeding(int speeding) {
        this.speeding = speeding;
    }

    public boolean isExtremeeventsman() {
        return extremeeventsman;
    }

    public void setExtremeeventsman(boolean extremeeventsman) {
        this.extremeeventsman = extremeeventsman;
    }

    public boolean isExtremeeventsnature() {
        return extremeeventsnature;
    }

    public void setExtremeeventsnature(boolean extremeeventsnature) {
        this.extremeeventsnature = extremeeventsnature;
    }

    public int getExtremereaction() {
        return extremereaction;
    }

    /**
     * Stored as given; nothing ties this value to the two extreme-event flags.
     */
    public void setExtremereaction(int extremereaction) {
        this.extremereaction = extremereaction;
    }

    /**
     * May be null, because neither the constructor nor this getter checks it.
     */
    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }
}
