/*
 * Mutable, serializable passenger record filled in through setters, covering type, names, document
 * data, phone and a selection flag. equals and hashCode both use the same nine fields declared
 * here, so equal passengers hash alike. The selection flag starts as true and is read and written
 * as "valid".
 */
package pro.bacca.uralairlines.model;

import java.io.Serializable;

import pro.bacca.uralairlines.search.Placeholder;
import pro.bacca.uralairlines.utils.date.LocalDate;

@SuppressWarnings("unused")
public class Passenger extends Placeholder implements Serializable {

    public enum PassengerType {ADULT, CHILD, INFANT}

    public enum DocumentType {RUSSIAN_PASSPORT, FOREIGN_PASSPORT, NATIONAL_PASSPORT, BIRTH_CERTIFICATE}

    private PassengerType passengerType;
    private String surname;
    private String name;
    private LocalDate passportInfo;
    private DocumentType documentType;
    private String documentNumber;
    private LocalDate contactInfo;
    private String phone;
    /**
     * Starts true, so a new passenger counts as valid until setValid(false) is called.
     */
    private boolean selected = true;


    /**
     * Concatenates without null checks: surname "Smith" with an unset name gives "Smith null".
     */
    public String getFullName() {
        return surname + " " + name;
    }

    public PassengerType getPassengerType() {
        return passengerType;
    }

    public void setPassengerType(PassengerType passengerType) {
        this.passengerType = passengerType;
    }

    public String getSurname() {
        return surname;
    }

    public void setSurname(String surname) {
        this.surname = surname;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public LocalDate getPassportInfo() {
        return passportInfo;
    }

    public void setPassportInfo(LocalDate passportInfo) {
        this.passportInfo = passportInfo;
    }

    public DocumentType getDocumentType() {
        return documentType;
    }

    public void setDocumentType(DocumentType documentType) {
        this.documentType = documentType;
    }

    public String getDocumentNumber() {
        return documentNumber;
    }

    public void setDocumentNumber(String documentNumber) {
        this.documentNumber = documentNumber;
    }

    public LocalDate getContactInfo() {
        return contactInfo;
    }

    public void setContactInfo(LocalDate contactInfo) {
        this.contactInfo = contactInfo;
    }

    /**
     * Returns the selection flag only and does not inspect any other field.
     */
    public boolean isValid() {
        return this.selected;
    }

    public void setValid(boolean valid) {
        this.selected = valid;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Compares exact classes, so an instance of a subclass never equals a plain Passenger.
        if (o == null || getClass() != o.getClass()) return false;

        Passenger passenger = (Passenger) o;

        if (selected != passenger.selected) return false;
        if (passengerType != passenger.passengerType) return false;
        // Each reference field is compared null-safely: two nulls match, and one null against a
        // value does not.
        if (surname != null ? !surname.equals(passenger.surname) : passenger.surname != null)
            return false;
        if (name != null ? !name.equals(passenger.name) : passenger.name != null) return false;
        if (passportInfo != null ? !passportInfo.equals(passenger.passportInfo) : passenger.passportInfo != null)
            return false;
        if (documentType != passenger.documentType) return false;
        if (documentNumber != null ? !documentNumber.equals(passenger.documentNumber) : passenger.documentNumber != null)
            return false;
        if (contactInfo != null ? !contactInfo.equals(passenger.contactInfo) : passenger.contactInfo != null)
            return false;
        // The last field decides the result directly instead of falling through to a return true.
        return phone != null ? phone.equals(passenger.phone) : passenger.phone == null;

    }

    @Override
    public int hashCode() {
        // Combines the same fields that equals compares, each multiplied in with 31 and a null
        // counting as 0. The order differs from equals, which only changes the value and not
        // whether equal objects agree.
        int result = passengerType != null ? passengerType.hashCode() : 0;
        result = 31 * result + (selected ? 1 : 0);
        result = 31 * result + (surname != null ? surname.hashCode() : 0);
        result = 31 * result + (name != null ? name.hashCode() : 0);
        result = 31 * result + (passportInfo != null ? passportInfo.hashCode() : 0);
        result = 31 * result + (documentType != null ? documentType.hashCode() : 0);
        result = 31 * result + (documentNumber != null ? documentNumber.hashCode() : 0);
        result = 31 * result + (contactInfo != null ? contactInfo.hashCode() : 0);
        result = 31 * result + (phone != null ? phone.hashCode() : 0);
        return result;
    }
}
