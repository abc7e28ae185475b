/*
 * Parses a markup response string with the JDK DOM parser and copies selected attribute or text
 * values into a new String-to-String map. Each public method builds its own factory and turns off
 * external entities through disableExternalEntities before creating the builder. It then encodes
 * the text as UTF-8 and walks elements by tag name. Parse and configuration errors are printed and
 * swallowed. The map is returned holding only what was collected before the failure, so it is
 * empty when parsing fails at the start.
 */
package com.ralmelio.http;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class XmlParser {

    /**
     * 关闭外部实体解析，不支持的特性忽略
     */
    private static void disableExternalEntities(DocumentBuilderFactory factory){
        // Each feature sits in its own try, so a factory that rejects the first still gets the
        // second. Any exception is swallowed here, not only configuration errors.
        try{
            factory.setFeature("http://xml.org/sax/features/external-general-entities",false);
        }catch (Exception ignored){
        }
        try{
            factory.setFeature("http://xml.org/sax/features/external-parameter-entities",false);
        }catch (Exception ignored){
        }
    }

    /**
     * 取页面表单的id、__VIEWSTATE、__VIEWSTATEGENERATOR和__EVENTVALIDATION
     */
    public static HashMap<String ,String> getLuquFromXml(String result){
        HashMap<String ,String > dataMap=new HashMap<>();

        DocumentBuilderFactory factory=DocumentBuilderFactory.newInstance();
        // Has to run before newDocumentBuilder, because the builder takes the factory's settings
        // when it is created.
        disableExternalEntities(factory);
        InputStream inputStream = null;
        try {
            DocumentBuilder builder=factory.newDocumentBuilder();
            // The text must be well-formed XML with a single root element. Markup such as an
            // unclosed input tag makes parse throw SAXException, and the empty map is returned.
            inputStream = new ByteArrayInputStream(result.getBytes("utf-8"));
            Document document=builder.parse(inputStream);
            Element rootEle=document.getDocumentElement();

            // getElementsByTagName searches all descendants in document order and matches names
            // case-sensitively, so an element written "FORM" is not found.
            NodeList nodes=rootEle.getElementsByTagName("form");
            for(int i=0;i<nodes.getLength();i++){
                Element element=(Element)nodes.item(i);
                // Each form with an id overwrites the previous entry, so the map keeps the last
                // one. For example, forms with ids "a" then "b" leave id=b.
                if(element.hasAttribute("id")){
                    dataMap.put("id",element.getAttribute("id"));
                }
            }
            nodes=rootEle.getElementsByTagName("input");
            for(int i=0;i<nodes.getLength();i++){
                Element element=(Element)nodes.item(i);
                // The three checks are independent. A matching input stores its value attribute,
                // which is the empty string when value is absent; a later input with the same id
                // replaces an earlier one.
                if(element.hasAttribute("id")){
                    if("__VIEWSTATE".equals(element.getAttribute("id"))){
                        dataMap.put("__VIEWSTATE",element.getAttribute("value"));
                    }
                }
                if(element.hasAttribute("id")){
                    if("__VIEWSTATEGENERATOR".equals(element.getAttribute("id"))){
                        dataMap.put("__VIEWSTATEGENERATOR",element.getAttribute("value"));
                    }
                }
                if(element.hasAttribute("id")){
                    if("__EVENTVALIDATION".equals(element.getAttribute("id"))){
                        dataMap.put("__EVENTVALIDATION",element.getAttribute("value"));
                    }
                }
            }
        }catch(IOException ex){
            ex.printStackTrace();
        } catch (SAXException e) {
            e.printStackTrace();
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
        }finally {
            try{
                inputStream.close();
            }catch (IOException ex){
                ex.printStackTrace();
            }
        }
        // A key is present only if its element was found, so callers must treat each of "id" and
        // the three hidden-field names as possibly missing.
        return dataMap;
    }

    /**
     * Same extraction as getLuquFromXml, with the same result shape and the same behaviour on
     * failure.
     */
    public static HashMap<String ,String> getChengjiFromXml(String result){
        HashMap<String ,String > dataMap=new HashMap<>();

        DocumentBuilderFactory factory=DocumentBuilderFactory.newInstance();
        disableExternalEntities(factory);
        InputStream inputStream = null;
        try {
            DocumentBuilder builder=factory.newDocumentBuilder();
            inputStream = new ByteArrayInputStream(result.getBytes("utf-8"));
            Document document=builder.parse(inputStream);
            Element rootEle=document.getDocumentElement();

            NodeList nodes=rootEle.getElementsByTagName("form");
            for(int i=0;i<nodes.getLength();i++){
                Element element=(Element)nodes.item(i);
                if(element.hasAttribute("id")){
                    dataMap.put("id",element.getAttribute("id"));
                }
            }
            nodes=rootEle.getElementsByTagName("input");
            for(int i=0;i<nodes.getLength();i++){
                Element element=(Element)nodes.item(i);
                if(element.hasAttribute("id")){
                    if("__VIEWSTATE".equals(element.getAttribute("id"))){
                        dataMap.put("__VIEWSTATE",element.getAttribute("value"));
                    }
                }
                if(element.hasAttribute("id")){
                    if("__VIEWSTATEGENERATOR".equals(element.getAttribute("id"))){
                        dataMap.put("__VIEWSTATEGENERATOR",element.getAttribute("value"));
                    }
                }
                if(element.hasAttribute("id")){
                    if("__EVENTVALIDATION".equals(element.getAttribute("id"))){
                        dataMap.put("__EVENTVALIDATION",element.getAttribute("value"));
                    }
                }
            }
        }catch(IOException ex){
            ex.printStackTrace();
        } catch (SAXException e) {
            e.printStackTrace();
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
        }finally {
            try{
                inputStream.close();
            }catch (IOException ex){
                ex.printStackTrace();
            }
        }
        return dataMap;
    }

    /**
     * Maps the text of each li element to that element's id attribute, reading the input as a
     * fragment rather than a full document.
     */
    public static HashMap<String ,String> getZyzsk2FromXml(String result){
        HashMap<String ,String > dataMap=new HashMap<>();

        DocumentBuilderFactory factory=DocumentBuilderFactory.newInstance();
        disableExternalEntities(factory);
        InputStream inputStream = null;
        try {
            DocumentBuilder builder=factory.newDocumentBuilder();
            // The added root element lets a fragment with several top-level elements parse as one
            // document. For example, "<li id=\"3\">Math</li><li id=\"5\">Art</li>" yields {Math=3,
            // Art=5}.
            inputStream = new ByteArrayInputStream(("<root>"+result+"</root>").getBytes("utf-8"));
            Document document=builder.parse(inputStream);
            Element rootEle=document.getDocumentElement();

            NodeList nodes=rootEle.getElementsByTagName("li");
            for(int i=0;i<nodes.getLength();i++){
                Element element=(Element)nodes.item(i);
                // Only the first child node is read. If that child is an element rather than text,
                // getNodeValue returns null and null becomes the key. Two items with the same text
                // keep the later id.
                if(element.hasAttribute("id") && element.getFirstChild()!=null){
                    dataMap.put(element.getFirstChild().getNodeValue(),element.getAttribute("id"));
                }
            }

        }catch(IOException ex){
            ex.printStackTrace();
        } catch (SAXException e) {
            e.printStackTrace();
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
        }finally {
            try{
                inputStream.close();
            }catch (IOException ex){
                ex.printStackTrace();
            }
        }
        return dataMap;
    }
}
