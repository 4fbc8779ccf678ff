/*
 * Holds one quiz question's data: title, level, answer choices, an integer solution and
 * description and source strings, all protected so the nested subclasses fill them directly. Each
 * subclass offers two independent constructors: the no-argument one sets only title and
 * description, the two-argument one sets only level and choices, so no single constructor fills
 * both groups.
 */
package com.priveza.geostar.library.util;

public abstract class Question {


    protected String title;
    protected int niveau;
    protected String[] propositions;
    protected int solution;

    protected String description;
    protected String sourceType;
    protected String sourceCode;

    public static class QuestionCoFF extends Question{
        public static int nbreInstance = 0;

        public QuestionCoFF(){
            // These values look like Android resource references but are kept as plain text and
            // are not resolved here.
            this.title = "@string/coff_title";
            this.description = "@string/coff_description";
        }

        /**
         * Title and description stay null here, unlike the no-argument constructor.
         */
        public QuestionCoFF(int niveau, String[] propositions){
            this.niveau = niveau;
            this.propositions = propositions;
        }
    }

    public static class QuestionCoFS extends Question{

        public static int nbreInstance = 0;

        public QuestionCoFS(){
            this.title = "@string/cofs_title";
            this.description = "@string/cofs_description";
        }

        public QuestionCoFS(int niveau, String[] propositions){
            this.niveau = niveau;
            this.propositions = propositions;
        }

    }

    /**
     * Being a non-static inner class, any instance needs an enclosing Question.
     */
    abstract class TypeSource{

        protected String type;
    }

    @Override
    public String toString(){
        // getClass() prints as "class " plus the binary name, for example "class
        // com.priveza.geostar.library.util.Question$QuestionCoFF".
        return "Je suis une question de type " + this.getClass() + ", de niveau : " + this.niveau + ", la solution est : " + this.solution;
    }
}
