/*
 * Gives every stored record a save method that hands the object to DatabaseQuery.save, which reads
 * its id and column fields by reflection and returns the row id.
 */
package storage.orm.model;

import storage.orm.DatabaseQuery;

/**
 * Base of every stored record. Each subclass declares its own long id field; its other instance
 * fields are its columns, named as the fields are written.
 */
public abstract class DatabaseRecord {

    /**
     * Inserts the record when its id is 0, and writes the new row id back into that field;
     * otherwise updates the row with that id.
     */
    public long save() {
        return DatabaseQuery.save(this);
    }
}
