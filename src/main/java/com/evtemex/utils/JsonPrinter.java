/*
 * Pretty-prints a JSON string. It splits the string into tokens, then rebuilds it with a newline
 * and indentation after each comma and each opening brace or bracket, and pads keys so that their
 * colons line up. printJson serializes an object with fastjson and logs the formatted result at
 * verbose level.
 */
package com.evtemex.utils;

import com.alibaba.fastjson.JSONObject;
import com.evtemex.etc.GlobalVar;

import java.io.Serializable;
import java.util.ArrayList;

public class JsonPrinter
{
	/**
	 * Logs only when GlobalVar.cloudingSwitch equals "enable", ignoring case, and uses a one-space
	 * indent.
	 */
	public static void printJson(Serializable task)
	{
		if("enable".equalsIgnoreCase(GlobalVar.cloudingSwitch))
		{
			android.util.Log.v("com.taobao.daogoubao.temp", formatJson(JSONObject.toJSONString(task), " "));
		}
	}
	public static String formatJson(String json, String indent)
	{
		// A null or blank input returns this fixed message instead of JSON.
		if(json == null || json.trim().length() == 0)
		{
			return "Null Or Empty Json String";
		}

		ArrayList<String> tokens = new ArrayList<String>();
		// readToken works on its own copy of the string, so a structural character that ends a
		// value stays in json and becomes the next token. Tokens are stored trimmed.
		while(json.length() > 0)
		{
			String token = readToken(json);
			json = json.substring(token.length());
			tokens.add(token.trim());
		}
		
		// Finds the longest key, measured in bytes of the default charset; a token counts as a key
		// only when the next token is ":".
		int maxLenKey = 0;
		for(int i=0; i<tokens.size();i++)
		{
			String token = tokens.get(i);
			if(token.getBytes().length > maxLenKey && i < tokens.size() - 1 && tokens.get(i + 1).equals(":"))
			{
				maxLenKey = token.getBytes().length;
			}
		}

		StringBuilder formated = new StringBuilder();
		int indentLev = 0;
		for(int i=0; i<tokens.size();i++)
		{
			String token = tokens.get(i);
			if(token.equals(","))
			{
				formated.append(token);
				appendIndent(formated, indentLev, indent);
			}
			else if(token.equals(":"))
			{
				formated.append(" ").append(token).append(" ");// space before and after ':'
			}
			else if(token.equals("{"))
			{
				// An empty object prints as "{ }" and skips its closing token, so the indent level
				// is unchanged.
				if(tokens.get(i + 1).equals("}"))
				{
					formated.append("{ }");
					i++;
				}
				else
				{
					indentLev++;
					formated.append(token);
					appendIndent(formated, indentLev, indent);
				}
			}
			else if(token.equals("}"))
			{
				indentLev--;
				appendIndent(formated, indentLev, indent);
				formated.append(token);
			}
			else if(token.equals("["))
			{
				if(tokens.get(i + 1).equals("]"))
				{
					formated.append("[ ]");
					i++;
				}
				else
				{
					indentLev++;
					formated.append(token);
					appendIndent(formated, indentLev, indent);
				}
			}
			else if(token.equals("]"))
			{
				indentLev--;
				appendIndent(formated, indentLev, indent);
				formated.append(token);
			}
			else
			{
				formated.append(token);
				// Pads keys to the longest key's length; for example, with keys "a" and "name" in
				// quotes (3 and 6 bytes), "a" gets 3 spaces before " : ".
				if(i < tokens.size() - 1 && tokens.get(i + 1).equals(":"))// Align to the max length value of key
				{
					int padding = maxLenKey - token.getBytes().length;
					if(padding > 0)
					{
						for(int p = 0; p < padding; p++)
						{
							formated.append(" ");
						}
					}
				}
			}
		}

		return formated.toString();
	}

	private static String readToken(String json)
	{
		// inBrace is true inside a quoted string, where structural characters are kept as text. A
		// backslash copies the next character too, so an escaped quote does not end the string. A
		// closing quote ends the token; for example, "k":1 yields "k" in quotes, then ":", then 1.
		StringBuilder tab = new StringBuilder();
		boolean inBrace = false;
		while(json.length() > 0)
		{
			String token = json.substring(0, 1);
			json = json.substring(1);
			if(!inBrace && (token.equals(":") || token.equals("{") || token.equals("}") || token.equals("[") || token.equals("]") || token.equals(",")))
			{
				if(tab.toString().trim().length() == 0)
				{
					tab.append(token);
				}
				break;
			}
			else if(token.equals("\\"))
			{
				tab.append(token);
				tab.append(json.substring(0, 1));
				json = json.substring(1);
			}
			else if(token.equals("\""))
			{
				tab.append(token);
				if(inBrace)
				{
					break;
				}
				else
				{
					inBrace = true;
				}
			}
			else
			{
				tab.append(token);
			}
		}
		return tab.toString();
	}

	private static void appendIndent(StringBuilder formated, int indentLev, String indent)
	{
		formated.append("\n");
		for(int i = 0; i < indentLev; i++)
		{
			formated.append(indent);
		}
	}
}
