/*
 * Mutable holder for one name string, created empty and filled by assignment.
 */
package app.model;

public class Name {
    public String name;
    public Name(){}
}
