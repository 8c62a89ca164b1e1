/*
 * Wraps one annotated member (a method, field or constructor parameter) and a name as a property
 * definition. The accessor queries sort the member by its runtime type, and for methods by
 * parameter count: zero parameters counts as a getter and one as a setter. Every rename goes
 * through d, which returns this when the name is unchanged and otherwise a new instance sharing
 * the member and introspector. Wrapper-name lookup needs the introspector, which the factories
 * take from a config and leave null when no config is given.
 */
package com.fasterxml.jackson.databind.util;

import com.fasterxml.jackson.databind.AnnotationIntrospector;
import com.fasterxml.jackson.databind.PropertyMetadata;
import com.fasterxml.jackson.databind.PropertyName;
import com.fasterxml.jackson.databind.cfg.MapperConfig;
import com.fasterxml.jackson.databind.introspect.AnnotatedField;
import com.fasterxml.jackson.databind.introspect.AnnotatedMember;
import com.fasterxml.jackson.databind.introspect.AnnotatedMethod;
import com.fasterxml.jackson.databind.introspect.AnnotatedParameter;
import com.fasterxml.jackson.databind.introspect.BeanPropertyDefinition;

/**
 * Simple {@link BeanPropertyDefinition} implementation backed by a single
 * annotated member (method, field or constructor parameter).
 */
public class SimpleBeanPropertyDefinition extends BeanPropertyDefinition
{
    /**
     * The single member that every accessor below inspects; it is fixed at construction.
     */
    protected final AnnotatedMember b;

    /**
     * Property name; a rename never changes it but builds a new instance through d.
     */
    protected final String c;

    /**
     * Pointer to helper object we can optionally use for accessing annotations
     */
    protected final AnnotationIntrospector a;
    
    /**
     * Names the property after the member and leaves the introspector null, so c() returns null
     * for instances built this way.
     */
    @Deprecated
    public SimpleBeanPropertyDefinition(AnnotatedMember member) {
        this(member, member.getName(), null);
    }

    @Deprecated
    public SimpleBeanPropertyDefinition(AnnotatedMember member, String name) {
        this(member, name, null);
    }

    /**
     * No argument is checked; a null introspector is allowed and only makes c() return null.
     */
    private SimpleBeanPropertyDefinition(AnnotatedMember member, String name, AnnotationIntrospector intr)
    {
        a = intr;
        b = member;
        c = name;
    }

    /**
     * With a null config the introspector stays null; otherwise it comes from the config.
     */
    public static SimpleBeanPropertyDefinition a(MapperConfig<?> config, AnnotatedMember member) {
        return new SimpleBeanPropertyDefinition(member, member.getName(),
                    config == null ? null : config.getAnnotationIntrospector());
    }

    public static SimpleBeanPropertyDefinition a(MapperConfig<?> config, AnnotatedMember member,
            String name) {
        return new SimpleBeanPropertyDefinition(member, name,
                    config == null ? null : config.getAnnotationIntrospector());
    }
    
    /**
     * Both String renames and the PropertyName rename end up in d, so the same-name shortcut
     * applies to all of them.
     */
    @Override
    public BeanPropertyDefinition a(String newName) {
        return c(newName);
    }

    @Override
    public BeanPropertyDefinition a(PropertyName newName) {
        return b(newName);
    }
    @Override
    public BeanPropertyDefinition b(String newName) {
        return d(newName);
    }

    @Deprecated
    public SimpleBeanPropertyDefinition c(String newName) {
        return d(newName);
    }

    /**
     * Returns this definition if the name is unchanged, otherwise a copy with the new name.
     */
    public SimpleBeanPropertyDefinition d(String newName) {
        if (c.equals(newName)) {
            return this;
        }
        // The copy shares the member and the introspector; only the name differs.
        return new SimpleBeanPropertyDefinition(b, newName, a);
    }

    /**
     * Only the simple part of the PropertyName is kept; any namespace is dropped before d compares
     * names.
     */
    public SimpleBeanPropertyDefinition b(PropertyName pn) {
        return d(pn.getSimpleName());
    }

    @Override
    public String getName() { return c; }

    @Override
    public PropertyName a() {
        // A new PropertyName is built on each call from the simple name.
        return new PropertyName(c);
    }

    @Override
    public String b() { return getName(); }
    
    @Override
    public PropertyName c() {
        if (a == null) {
            return null;
        }
        // The wrapper name comes from annotations on the member alone, as read by the
        // introspector.
        return a.findWrapperName(b);
    }

    /**
     * e() and f() return false whatever kind of member is wrapped.
     */
    @Override
    public boolean e() { return false; }

    @Override
    public boolean f() { return false; }

    @Override
    public PropertyMetadata d() {
        // The same shared optional metadata for every instance; no annotation is consulted.
        return PropertyMetadata.STD_OPTIONAL;
    }

    @Override
    public boolean i() {
        // i and j derive from m and n, so they follow the same parameter-count rules.
        return m() != null;
    }

    @Override
    public boolean j() {
        return n() != null;
    }

    @Override
    public boolean k() {
        // k and l test only the member's runtime type.
        return (b instanceof AnnotatedField);
    }

    @Override
    public boolean l() {
        return (b instanceof AnnotatedParameter);
    }

    @Override
    public AnnotatedMethod m()
    {
        // For example, a method taking one parameter makes m() null and n() non-null.
        if (b instanceof AnnotatedMethod) {
            AnnotatedMethod am = (AnnotatedMethod) b;
            // must take no args
            if (am.getParameterCount() == 0) {
                return am;
            }
        }
        return null;
    }

    @Override
    public AnnotatedMethod n() {
        // A method with two or more parameters matches neither m nor n, so every lookup except t
        // returns null for it.
        if (b instanceof AnnotatedMethod) {
            AnnotatedMethod am = (AnnotatedMethod) b;
            // must take exactly one arg
            if (am.getParameterCount() == 1) {
                return am;
            }
        }
        return null;
    }

    @Override
    public AnnotatedField o() {
        return (b instanceof AnnotatedField) ? ((AnnotatedField) b) : null;
    }

    @Override
    public AnnotatedParameter p() {
        return (b instanceof AnnotatedParameter) ? ((AnnotatedParameter) b) : null;
    }

    @Override
    public AnnotatedMember q() {
        // getter, or else field
        AnnotatedMember m = m();
        // A setter or constructor parameter fails both checks, so null is returned.
        if (m == null) {
            m = o();
        }
        return m;
    }

    @Override
    public AnnotatedMember r() {
        // constructor parameter, or else setter, or else field
        AnnotatedMember m = p();
        // Since only one member is held, the result is that member when it is a constructor
        // parameter, a one-parameter method or a field, else null.
        if (m == null) {
            m = n();
            if (m == null) {
                m = o();
            }
        }
        return m;
    }

    @Override
    public AnnotatedMember s() {
        // setter, or else field
        AnnotatedMember m = n();
        if (m == null) {
            m = o();
        }
        return m;
    }

    @Override
    public AnnotatedMember t() {
        // the underlying member
        return b;
    }
}
