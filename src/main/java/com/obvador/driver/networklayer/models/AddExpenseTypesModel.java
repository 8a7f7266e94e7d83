/*
 * Holds one string per expense-type key of a JSON object. Gson fills and writes the fields through
 * their SerializedName keys, while the getters and setters give plain access. The class keeps no
 * logic and no links between fields, so each key is read and set on its own, and a key missing
 * from the JSON leaves its field null.
 */
package com.obvador.driver.networklayer.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Every field is a String, so values are kept as text with no parsing or checks here; a caller
 * that needs a number must convert it.
 */
public class AddExpenseTypesModel {
    /**
     * Gson matches the quoted SerializedName key, not the Java field name, in the JSON. Renaming a
     * field is harmless, but changing a key breaks that entry's mapping. Expose only matters if
     * Gson is built to drop unannotated fields; all twenty-three fields here carry it, so they
     * take part either way.
     */
    @SerializedName("ACCIDENT_CLEANUP_FEE")
    @Expose
    private String aCCIDENTCLEANUPFEE;
    @SerializedName("ADJUSTMENT")
    @Expose
    private String aDJUSTMENT;
    @SerializedName("BACKGROUND_CHECK_FEE")
    @Expose
    private String bACKGROUNDCHECKFEE;
    /**
     * BASE and BASE_INCREASE are separate keys; a JSON object may carry either, both or neither,
     * and each value lands only in its own field.
     */
    @SerializedName("BASE")
    @Expose
    private String bASE;
    @SerializedName("BASE_INCREASE")
    @Expose
    private String bASEINCREASE;
    @SerializedName("DAMAGE_CLAIM_RECOVERY")
    @Expose
    private String dAMAGECLAIMRECOVERY;
    @SerializedName("DEADHEAD_MILEAGE")
    @Expose
    private String dEADHEADMILEAGE;
    @SerializedName("EN_ROUTE_MILEAGE")
    @Expose
    private String eNROUTEMILEAGE;
    @SerializedName("EXTRA_FUEL")
    @Expose
    private String eXTRAFUEL;
    @SerializedName("EXTRA_MILEAGE")
    @Expose
    private String eXTRAMILEAGE;
    @SerializedName("FERRY_FEE")
    @Expose
    private String fERRYFEE;
    @SerializedName("GARAGE_JOB")
    @Expose
    private String gARAGEJOB;
    @SerializedName("INCORRECT_VEHICLE_LOCATION")
    @Expose
    private String iNCORRECTVEHICLELOCATION;
    /**
     * The key is matched exactly as written, INCREMENT_WEATHER, so the JSON must use this same
     * spelling and case for the value to arrive.
     */
    @SerializedName("INCREMENT_WEATHER")
    @Expose
    private String iNCREMENTWEATHER;
    @SerializedName("LABOR")
    @Expose
    private String lABOR;
    @SerializedName("MEDIUM_HEAVY_VEHICLE")
    @Expose
    private String mEDIUMHEAVYVEHICLE;
    @SerializedName("MISCELLANEOUS_PASS_THROUGH")
    @Expose
    private String mISCELLANEOUSPASSTHROUGH;
    /**
     * OTHER is an ordinary key like the rest. Nothing here routes unlisted keys into it; Gson
     * drops JSON keys that no field maps.
     */
    @SerializedName("OTHER")
    @Expose
    private String oTHER;
    @SerializedName("SPECIAL_EQUIPMENT")
    @Expose
    private String sPECIALEQUIPMENT;
    @SerializedName("STORAGE")
    @Expose
    private String sTORAGE;
    @SerializedName("TOLL")
    @Expose
    private String tOLL;
    @SerializedName("WAITING_TIME")
    @Expose
    private String wAITINGTIME;
    @SerializedName("WINCH")
    @Expose
    private String wINCH;

    /**
     * Accessor names add get or set in front of the field name without capitalising it, giving
     * forms such as getaCCIDENTCLEANUPFEE, and any caller must use these exact spellings.
     */
    public String getaCCIDENTCLEANUPFEE() {
        return aCCIDENTCLEANUPFEE;
    }

    /**
     * Setters replace the stored value, null included; Gson leaves null fields out of its output
     * unless serializeNulls is set.
     */
    public void setaCCIDENTCLEANUPFEE(String aCCIDENTCLEANUPFEE) {
        this.aCCIDENTCLEANUPFEE = aCCIDENTCLEANUPFEE;
    }

    public String getaDJUSTMENT() {
        return aDJUSTMENT;
    }

    public void setaDJUSTMENT(String aDJUSTMENT) {
        this.aDJUSTMENT = aDJUSTMENT;
    }

    public String getbACKGROUNDCHECKFEE() {
        return bACKGROUNDCHECKFEE;
    }

    public void setbACKGROUNDCHECKFEE(String bACKGROUNDCHECKFEE) {
        this.bACKGROUNDCHECKFEE = bACKGROUNDCHECKFEE;
    }

    public String getbASE() {
        return bASE;
    }

    public void setbASE(String bASE) {
        this.bASE = bASE;
    }

    public String getbASEINCREASE() {
        return bASEINCREASE;
    }

    public void setbASEINCREASE(String bASEINCREASE) {
        this.bASEINCREASE = bASEINCREASE;
    }

    public String getdAMAGECLAIMRECOVERY() {
        return dAMAGECLAIMRECOVERY;
    }

    public void setdAMAGECLAIMRECOVERY(String dAMAGECLAIMRECOVERY) {
        this.dAMAGECLAIMRECOVERY = dAMAGECLAIMRECOVERY;
    }

    public String getdEADHEADMILEAGE() {
        return dEADHEADMILEAGE;
    }

    public void setdEADHEADMILEAGE(String dEADHEADMILEAGE) {
        this.dEADHEADMILEAGE = dEADHEADMILEAGE;
    }

    public String geteNROUTEMILEAGE() {
        return eNROUTEMILEAGE;
    }

    public void seteNROUTEMILEAGE(String eNROUTEMILEAGE) {
        this.eNROUTEMILEAGE = eNROUTEMILEAGE;
    }

    public String geteXTRAFUEL() {
        return eXTRAFUEL;
    }

    public void seteXTRAFUEL(String eXTRAFUEL) {
        this.eXTRAFUEL = eXTRAFUEL;
    }

    public String geteXTRAMILEAGE() {
        return eXTRAMILEAGE;
    }

    public void seteXTRAMILEAGE(String eXTRAMILEAGE) {
        this.eXTRAMILEAGE = eXTRAMILEAGE;
    }

    public String getfERRYFEE() {
        return fERRYFEE;
    }

    public void setfERRYFEE(String fERRYFEE) {
        this.fERRYFEE = fERRYFEE;
    }

    public String getgARAGEJOB() {
        return gARAGEJOB;
    }

    public void setgARAGEJOB(String gARAGEJOB) {
        this.gARAGEJOB = gARAGEJOB;
    }

    public String getiNCORRECTVEHICLELOCATION() {
        return iNCORRECTVEHICLELOCATION;
    }

    public void setiNCORRECTVEHICLELOCATION(String iNCORRECTVEHICLELOCATION) {
        this.iNCORRECTVEHICLELOCATION = iNCORRECTVEHICLELOCATION;
    }

    public String getiNCREMENTWEATHER() {
        return iNCREMENTWEATHER;
    }

    public void setiNCREMENTWEATHER(String iNCREMENTWEATHER) {
        this.iNCREMENTWEATHER = iNCREMENTWEATHER;
    }

    public String getlABOR() {
        return lABOR;
    }

    public void setlABOR(String lABOR) {
        this.lABOR = lABOR;
    }

    public String getmEDIUMHEAVYVEHICLE() {
        return mEDIUMHEAVYVEHICLE;
    }

    public void setmEDIUMHEAVYVEHICLE(String mEDIUMHEAVYVEHICLE) {
        this.mEDIUMHEAVYVEHICLE = mEDIUMHEAVYVEHICLE;
    }

    public String getmISCELLANEOUSPASSTHROUGH() {
        return mISCELLANEOUSPASSTHROUGH;
    }

    public void setmISCELLANEOUSPASSTHROUGH(String mISCELLANEOUSPASSTHROUGH) {
        this.mISCELLANEOUSPASSTHROUGH = mISCELLANEOUSPASSTHROUGH;
    }

    public String getoTHER() {
        return oTHER;
    }

    public void setoTHER(String oTHER) {
        this.oTHER = oTHER;
    }

    public String getsPECIALEQUIPMENT() {
        return sPECIALEQUIPMENT;
    }

    public void setsPECIALEQUIPMENT(String sPECIALEQUIPMENT) {
        this.sPECIALEQUIPMENT = sPECIALEQUIPMENT;
    }

    public String getsTORAGE() {
        return sTORAGE;
    }

    public void setsTORAGE(String sTORAGE) {
        this.sTORAGE = sTORAGE;
    }

    public String gettOLL() {
        return tOLL;
    }

    public void settOLL(String tOLL) {
        this.tOLL = tOLL;
    }

    public String getwAITINGTIME() {
        return wAITINGTIME;
    }

    public void setwAITINGTIME(String wAITINGTIME) {
        this.wAITINGTIME = wAITINGTIME;
    }

    public String getwINCH() {
        return wINCH;
    }

    /**
     * As with every setter here, there is no validation, so an empty string is kept and written as
     * an empty string rather than treated as absent.
     */
    public void setwINCH(String wINCH) {
        this.wINCH = wINCH;
    }
}
