/*
 * Holds one person's background answers as package-access fields with no methods; until assigned,
 * the numbers stay 0, the flags false and the text null.
 */
package eu.obbenia.datamodel.Questionnaire;

public class UserBackground {
    int age;
    String areaCharacteristics;
    String countryOrigin;
    String countryResidence;
    int driverLicenceYears;
    boolean drivingExposure;
    int drivingFrequency;
    boolean extremeEventsMan;
    boolean extremeEventsNature;
    int extremeReaction;
    String gender;
    String livingAreaChar;
    String maritalStatus;
    String numberOfChildren;
    String occupation;
    int publicTransportFrequency;
    int risk;
    int speeding;
    String status;
}
